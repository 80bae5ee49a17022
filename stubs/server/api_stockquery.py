"""Backend stand-in: the stock bills of one product (ProductStock/QueryProductStockDetail), newest
first, for the stock query's detail screen. See server.py and reports.py."""
import server
from reports import page, qty_text, scope, stock_moves
from server import ok, route

# wapiType of a bill's move: 2 buy, 3 sale, 4 buy return, 5 sale return, 61/62 stock-take gain/loss,
# 7/8 transfer in/out
TYPES = {"buy": "2", "sale": "3", "buyReturn": "4", "saleReturn": "5"}


def wapi_type(bill, contact, moved):
    if bill["type"] == "transfer":
        return "8" if contact == bill["contactId"] else "7"
    if bill["type"] == "stockTake":
        return "61" if moved > 0 else "62"
    return TYPES[bill["type"]]


def unit_name(bill):
    """The supplier of a purchase, the member of a sale; none for transfers and stock-takes."""
    if bill.get("supplierId"):
        return server.shop.find("suppliers", "supplierId", bill["supplierId"])["name"]
    if bill.get("clientId"):
        return server.shop.find("clients", "clientId", bill["clientId"])["name"]
    return ""


@route("ProductStock/QueryProductStockDetail")
def query_product_stock_detail(req, user):
    """Each move of the product (by BarCode) in the shops, with the stock it leaves; SearchKey
    matches the bill number or the supplier/member name."""
    contacts = scope(req, user)
    found = [p for p in server.shop.data["products"] if p["corpId"] == user["corpId"] and p["barcode"] == req.get("BarCode")]
    if not found:
        return ok({"SaleList": []})
    pid = found[0]["productId"]
    stock = sum(s["qty"] for s in server.shop.data["initStock"] if s["productId"] == pid and s["contactId"] in contacts)
    rows = []
    for bill in sorted(server.shop.data["bills"], key=lambda b: (b["date"], b["time"])):
        for contact, moved_pid, moved in stock_moves(bill):
            if moved_pid != pid or contact not in contacts or moved == 0:
                continue
            stock += moved
            rows.append({"writeback": "0", "buinessid": bill["billId"], "busino": bill["no"], "businodatedesc": bill["date"],
                         "wapiType": wapi_type(bill, contact, moved), "stockCount": qty_text(stock),
                         "inputStockCount": qty_text(max(moved, 0)), "outputStockCountabsolute": qty_text(max(-moved, 0)),
                         "businounitname": unit_name(bill)})
    key = (req.get("SearchKey") or "").strip().lower()
    rows = [r for r in reversed(rows) if not key or key in r["busino"].lower() or key in r["businounitname"].lower()]
    return ok({"SaleList": page(rows, req)})
