"""Backend stand-in: the stock report (Report/Inventory), a product's stock movements
(Report/InventoryDetail) and the product class tree (ProductClass/QueryProductClass).
See server.py and reports.py."""
import datetime

import server
from reports import money, page, qty_text, scope, stock_moves, stock_qty
from server import ok, route

TOP_CLASS = "00000000-0000-0000-0000-000000000000"

# wapiType of a move: (bill type, into stock?) -> code
WAPI_TYPES = {("buy", True): "2", ("sale", False): "3", ("buyReturn", False): "4", ("saleReturn", True): "5",
              ("stockTake", True): "61", ("stockTake", False): "62", ("transfer", True): "7", ("transfer", False): "8"}


def class_and_subclasses(class_id):
    classes = {class_id}
    grown = True
    while grown:
        children = {c["classId"] for c in server.shop.data["classes"] if c["parentId"] in classes}
        grown = not children <= classes
        classes |= children
    return classes


def day_before(date):
    return (datetime.date.fromisoformat(date) - datetime.timedelta(days=1)).isoformat()


def moves_of(product_id, contacts, start=None, end=None):
    """(bill, qty) for each move of the product in the shops, dated from start to end, oldest first."""
    found = []
    for bill in sorted(server.shop.data["bills"], key=lambda b: (b["date"], b["time"])):
        if (start and bill["date"] < start) or (end and bill["date"] > end):
            continue
        for contact, pid, moved in stock_moves(bill):
            if pid == product_id and contact in contacts and moved:
                found.append((bill, moved))
    return found


@route("Report/Inventory")
def inventory(req, user):
    """Per product of the class (with its subclasses) and search: opening stock, what came in and went
    out in the range and the closing stock, in quantity and at cost. Empty dates: from the opening
    stock to now."""
    contacts = scope(req, user)
    start, end = (req.get("StartDate") or None), (req.get("EndDate") or None)
    classes = class_and_subclasses(req["ClassId"]) if req.get("ClassId") else None
    key = (req.get("SearchKey") or "").strip().lower()
    rows = []
    total = 0.0
    for p in server.shop.data["products"]:
        if p["corpId"] != user["corpId"] or (classes and p["classId"] not in classes):
            continue
        if key and key not in p["name"].lower() and key not in p["barcode"]:
            continue
        if start:
            opening = stock_qty(p["productId"], contacts, day_before(start))
        else:
            opening = sum(s["qty"] for s in server.shop.data["initStock"] if s["productId"] == p["productId"] and s["contactId"] in contacts)
        moved = [qty for bill, qty in moves_of(p["productId"], contacts, start, end)]
        came, went = sum(q for q in moved if q > 0), -sum(q for q in moved if q < 0)
        closing = opening + came - went
        total += closing * p["cost"]
        rows.append({"productid": p["productId"], "productname": p["name"], "barcode": p["barcode"], "unitname": p["unit"],
                     "productimg": p["img"], "productstate": p["state"], "productcost": money(p["cost"]),
                     "initstockcount": qty_text(opening), "inputstockcount": qty_text(came),
                     "outputstockcount": qty_text(went), "stockcount": qty_text(closing),
                     "productamt": money(closing * p["cost"])})
    return ok({"TotalAmt": money(total), "ProductList": page(rows, req)})


def unit_name(bill):
    """The other party of a bill: the supplier, or the member who bought ("" for none)."""
    if bill.get("supplierId"):
        return server.shop.find("suppliers", "supplierId", bill["supplierId"])["name"]
    if bill.get("clientId"):
        return server.shop.find("clients", "clientId", bill["clientId"])["name"]
    return ""


@route("Report/InventoryDetail")
def inventory_detail(req, user):
    """The bills that moved the product (by BarCode) in the range, newest first and grouped by day,
    each with what it moved and the stock after it; SearchKey finds a bill number or other party."""
    contacts = scope(req, user)
    product = next((p for p in server.shop.data["products"]
                    if p["corpId"] == user["corpId"] and p["barcode"] == req.get("BarCode")), None)
    if product is None:
        return ok({"BillList": []})
    start, end = (req.get("StartDate") or None), (req.get("EndDate") or None)
    held = stock_qty(product["productId"], contacts, day_before(start)) if start else \
        sum(s["qty"] for s in server.shop.data["initStock"] if s["productId"] == product["productId"] and s["contactId"] in contacts)
    key = (req.get("SearchKey") or "").strip().lower()
    rows = []
    for bill, moved in moves_of(product["productId"], contacts, start, end):
        held += moved
        other = unit_name(bill)
        if key and key not in bill["no"].lower() and key not in other.lower():
            continue
        rows.append({"buinessid": bill["billId"], "busino": bill["no"], "businodatedesc": bill["date"],
                     "wapiType": WAPI_TYPES[(bill["type"], moved > 0)], "writeback": "0", "businounitname": other,
                     "inputStockCount": qty_text(max(moved, 0)), "outputStockCountabsolute": qty_text(max(-moved, 0)),
                     "stockCount": qty_text(held)})
    rows.reverse()
    return ok({"BillList": page(rows, req)})


@route("ProductClass/QueryProductClass")
def query_product_class(req, user):
    """The classes under ParentClassId (the all-zero id: the top level), each named for the shop asked."""
    parent = req.get("ParentClassId") or TOP_CLASS
    parent = "" if parent == TOP_CLASS else parent
    contact = server.shop.find("contacts", "contactId", req.get("ContactId"))
    contact_id = contact["contactId"] if contact and contact["corpId"] == user["corpId"] else user["contactId"]
    classes = [c for c in server.shop.data["classes"] if c["corpId"] == user["corpId"]]
    rows = [{"classid": c["classId"], "classname": c["name"], "contactid": contact_id, "issys": c["isSys"],
             "isparent": 1 if any(child["parentId"] == c["classId"] for child in classes) else 0}
            for c in classes if c["parentId"] == parent]
    return ok({"ProductList": rows})
