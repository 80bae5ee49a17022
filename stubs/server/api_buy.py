"""Backend stand-in: the purchase report (Report/ProductBuyReport, ProductBuyListReport,
ProductBuyDetailReport), from the purchase ("buy") and purchase-return ("buyReturn") bills of the
shops and dates asked. See server.py and reports.py."""
import server
from reports import bill_amount, bill_qty, bills, date_range, line_amount, money, page, product, qty_text, scope
from server import fail, ok, route


def period_bills(req, user):
    """The purchase and purchase-return bills of the shops and dates asked."""
    contacts = scope(req, user)
    start, end = date_range(req)
    return bills(contacts, ("buy",), start, end), bills(contacts, ("buyReturn",), start, end)


def searched(key, *texts):
    key = (key or "").strip().lower()
    return not key or any(key in (text or "").lower() for text in texts)


def ranked(rows):
    """Largest purchase amount first."""
    return sorted(rows, key=lambda row: (-row["buy"], row["name"]))


def product_rows(buys, returns):
    """Per product: quantity and amount bought and returned."""
    rows = {}
    for bill in buys + returns:
        kind = "buy" if bill["type"] == "buy" else "ret"
        for line in bill["lines"]:
            p = product(line["productId"])
            row = rows.setdefault(p["productId"], {"product": p, "name": p["name"], "buy": 0.0, "buyQty": 0, "ret": 0.0, "retQty": 0})
            row[kind] += line_amount(line)
            row[kind + "Qty"] += line["qty"]
    return ranked(rows.values())


def supplier_rows(buys, returns):
    """Per supplier: number and amount of purchase bills, and the amount returned."""
    rows = {}
    for bill in buys + returns:
        s = server.shop.find("suppliers", "supplierId", bill["supplierId"])
        row = rows.setdefault(s["supplierId"], {"supplier": s, "name": s["name"], "buy": 0.0, "bills": 0, "ret": 0.0})
        if bill["type"] == "buy":
            row["buy"] += bill_amount(bill)
            row["bills"] += 1
        else:
            row["ret"] += bill_amount(bill)
    return ranked(rows.values())


@route("Report/ProductBuyReport")
def product_buy_report(req, user):
    """Units and amount of purchases less returns, and the supplier and the product bought
    most (the first of the rankings) with what was bought of them."""
    buys, returns = period_bills(req, user)
    amount = sum(bill_amount(b) for b in buys) - sum(bill_amount(b) for b in returns)
    products, suppliers = product_rows(buys, []), supplier_rows(buys, [])
    units = sum(bill_qty(b) for b in buys) - sum(bill_qty(b) for b in returns)
    return ok({"BuyObj": {"buycountstr": qty_text(units), "buyamt": money(amount),
                          "suppliername": suppliers[0]["name"] if suppliers else "",
                          "buyamtbysupp": money(suppliers[0]["buy"]) if suppliers else "",
                          "productname": products[0]["name"] if products else "",
                          "buyamtbypro": money(products[0]["buy"]) if products else ""}})


@route("Report/ProductBuyListReport")
def product_buy_list_report(req, user):
    """Type 1: products ranked by purchase amount (name or barcode search); Type 2: suppliers
    (name or code search). Paged."""
    buys, returns = period_bills(req, user)
    key = req.get("SearchKey")
    if str(req.get("Type")) == "1":
        rows = [{"productid": r["product"]["productId"], "productname": r["name"], "unitname": r["product"]["unit"],
                 "barcode": r["product"]["barcode"], "productimg": r["product"]["img"], "productstate": r["product"]["state"],
                 "buycountstr": qty_text(r["buyQty"]), "buyamtstr": money(r["buy"]),
                 "buyaverageamt": money(r["buy"] / r["buyQty"] if r["buyQty"] else 0),
                 "returncount": qty_text(r["retQty"]), "returnamt": money(r["ret"])}
                for r in product_rows(buys, returns) if searched(key, r["name"], r["product"]["barcode"])]
        return ok({"ProductList": page(rows, req)})
    if str(req.get("Type")) == "2":
        contact = req.get("ContactId") or user["contactId"]
        rows = [{"supplierid": r["supplier"]["supplierId"], "suppliername": r["name"], "unitname": "",
                 "buycountstr": str(r["bills"]), "buyamtstr": money(r["buy"]), "returnamt": money(r["ret"]),
                 "contactid": contact, "supplierstate": r["supplier"].get("state", "1")}
                for r in supplier_rows(buys, returns) if searched(key, r["name"], r["supplier"]["code"])]
        return ok({"SupplierList": page(rows, req)})
    return fail("报表类型错误")


@route("Report/ProductBuyDetailReport")
def product_buy_detail_report(req, user):
    """The purchase and return bills of one product (Type 1, by BarCode; search by bill number or
    supplier) or of one supplier (Type 2, by SupplierId; search by bill number), newest first."""
    buys, returns = period_bills(req, user)
    key = req.get("SearchKey")
    rows = []
    for bill in sorted(buys + returns, key=lambda b: (b["date"], b["time"]), reverse=True):
        supplier = server.shop.find("suppliers", "supplierId", bill["supplierId"])
        row = {"writeback": bill.get("writeback", "0"), "businesstype": "0" if bill["type"] == "buy" else "1",
               "buydate": bill["date"], "buyid": bill["billId"], "buyno": bill["no"]}
        if str(req.get("Type")) == "1":
            lines = [l for l in bill["lines"] if product(l["productId"])["barcode"] == req.get("BarCode")]
            if not lines or not searched(key, bill["no"], supplier["name"]):
                continue
            row.update({"buycountstr": qty_text(sum(l["qty"] for l in lines)), "buyamtstr": money(sum(line_amount(l) for l in lines)),
                        "unitname": product(lines[0]["productId"])["unit"], "suppliername": supplier["name"],
                        "contactname": server.shop.find("contacts", "contactId", bill["contactId"])["name"]})
        else:
            if bill["supplierId"] != req.get("SupplierId") or not searched(key, bill["no"]):
                continue
            row.update({"productname": "、".join(product(l["productId"])["name"] for l in bill["lines"]),
                        "buyamtstr": money(bill_amount(bill))})
        rows.append(row)
    return ok({"BillList": page(rows, req)})
