"""Backend stand-in: the stock bills of one product (ProductStock/QueryProductStockDetail) for the
stock query's detail screen: the product's moves of the stock report (Report/InventoryDetail in
api_stock.py) over all time, newest first. See server.py."""
from api_stock import inventory_detail
from server import ok, route


@route("ProductStock/QueryProductStockDetail")
def query_product_stock_detail(req, user):
    moves = inventory_detail(dict(req, StartDate="", EndDate=""), user)
    return ok({"SaleList": moves["Data"]["BillList"]})
