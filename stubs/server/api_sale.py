"""Backend stand-in: the product sale report (Report/ProductSale*Report), from the sale and
sale-return bills of the shops asked (reports.scope) in the dates asked (empty: all time).

As in reports.py, sales are net of sale returns: a product's count, amount and profit are what its
sale lines less its return lines come to; a bill's favAmt is shared over its lines by amount, so
the products of a period add up to the period's sales. See server.py."""
import datetime

import server
from reports import bill_amount, bills, date_range, line_amount, money, page, product, qty_text, scope
from server import ok, route


def product_lines(req, user):
    """(bill, sign, line, amount paid) for each line of the period's sales (+1) and returns (-1)."""
    start, end = date_range(req)
    rows = []
    for bill in bills(scope(req, user), ("sale", "saleReturn"), start, end):
        listed = sum(line_amount(line) for line in bill["lines"])
        share = bill_amount(bill) / listed if listed else 0
        for line in bill["lines"]:
            rows.append((bill, 1 if bill["type"] == "sale" else -1, line, line_amount(line) * share))
    return rows


def ranking(req, user):
    """The period's products, best selling (by net amount) first, with their figures as numbers."""
    figures = {}
    for bill, sign, line, amount in product_lines(req, user):
        f = figures.setdefault(line["productId"], {"qty": 0, "amount": 0.0, "cost": 0.0, "returnQty": 0, "returnAmt": 0.0, "bills": set()})
        f["qty"] += sign * line["qty"]
        f["amount"] += sign * amount
        f["cost"] += sign * line["qty"] * product(line["productId"])["cost"]
        if sign < 0:
            f["returnQty"] += line["qty"]
            f["returnAmt"] += amount
        else:
            f["bills"].add(bill["billId"])
    ranked = sorted(figures.items(), key=lambda item: (-round(item[1]["amount"], 2), -item[1]["qty"], item[0]))
    return [(product(pid), f) for pid, f in ranked]


def product_row(p, f):
    profit = f["amount"] - f["cost"]
    return {"productid": p["productId"], "productname": p["name"], "barcode": p["barcode"], "unitname": p["unit"],
            "productimg": p["img"], "salecount": qty_text(f["qty"]), "saleamt": money(f["amount"]),
            "returncount": qty_text(f["returnQty"]), "returnamt": money(f["returnAmt"]),
            "salegrossprofit": money(profit),
            "salegrossprofitmargin": money(profit / f["amount"] * 100 if round(f["amount"], 2) else 0),
            # 客单价: the amount per sale bill the product was on
            "saleaverageamt": money(f["amount"] / len(f["bills"]) if f["bills"] else 0)}


def asked_product(req, user):
    """The product a request names by ProductId, else by BarCode."""
    p = product(req.get("ProductId"))
    if p is None:
        p = next((q for q in server.shop.data["products"] if q["corpId"] == user["corpId"] and q["barcode"] == req.get("BarCode")), None)
    return p


@route("Report/ProductSaleReport")
def product_sale_report(req, user):
    """The period's sales: quantity, amount and profit, and the best selling product."""
    ranked = ranking(req, user)
    qty = sum(f["qty"] for p, f in ranked)
    amount = sum(f["amount"] for p, f in ranked)
    cost = sum(f["cost"] for p, f in ranked)
    top = ranked[0] if ranked and round(ranked[0][1]["amount"], 2) > 0 else None
    return ok({"SaleObj": {"saleitems": qty_text(qty), "saleamt": money(amount), "salegrossprofit": money(amount - cost),
                           "productname": top[0]["name"] if top else "", "topamt": money(top[1]["amount"]) if top else "0.00"}})


@route("Report/ProductSaleListReport")
def product_sale_list_report(req, user):
    """The ranked products, searched by name or barcode, paged."""
    key = (req.get("SearchKey") or "").strip().lower()
    rows = [product_row(p, f) for p, f in ranking(req, user)
            if not key or key in p["name"].lower() or key in p["barcode"]]
    return ok({"ProductList": page(rows, req)})


@route("Report/ProductSaleChartReport")
def product_sale_chart_report(req, user):
    """The product's net sales day by day over the period (all time: from its first sale to today)."""
    p = asked_product(req, user)
    by_day = {}
    for bill, sign, line, amount in product_lines(req, user):
        if p is not None and line["productId"] == p["productId"]:
            by_day[bill["date"]] = by_day.get(bill["date"], 0) + sign * amount
    start, end = date_range(req)
    last = datetime.date.fromisoformat(end) if end else server.shop.today
    first = datetime.date.fromisoformat(start or min(by_day, default=last.isoformat()))
    points = []
    while first <= last:
        points.append({"saleamt": money(by_day.get(first.isoformat(), 0)), "datestring": first.isoformat()[5:]})
        first += datetime.timedelta(days=1)
    return ok({"PointList": points})


@route("Report/ProductSaleDetailReport")
def product_sale_detail_report(req, user):
    """The period's sale and return bills holding the product, newest first (grouped by day),
    searched by bill number, member name or member card, paged; figures are the product's lines."""
    p = asked_product(req, user)
    key = (req.get("SearchKey") or "").strip().lower()
    found = {}
    for bill, sign, line, amount in product_lines(req, user):
        if p is None or line["productId"] != p["productId"]:
            continue
        client = server.shop.find("clients", "clientId", bill.get("clientId")) or {"name": "", "code": ""}
        if key and key not in bill["no"].lower() and key not in client["name"].lower() and key not in client["code"].lower():
            continue
        row = found.setdefault(bill["billId"], {"bill": bill, "client": client, "qty": 0, "amount": 0.0, "listed": 0.0})
        row["qty"] += line["qty"]
        row["amount"] += amount
        row["listed"] += line["qty"] * line["price"]
    rows = []
    for r in sorted(found.values(), key=lambda r: (r["bill"]["date"], r["bill"]["time"]), reverse=True):
        bill = r["bill"]
        rows.append({"writeback": "0",  # the seeded bills are never written back
                     "businesstype": "0" if bill["type"] == "sale" else "1", "businessdate": bill["date"],
                     "businessid": bill["billId"], "businessno": bill["no"], "clientname": r["client"]["name"],
                     "abc_saleamt": money(r["amount"]), "abc_salecount": qty_text(r["qty"]), "unitname": p["unit"],
                     "salegrossprofit": money(r["amount"] - r["qty"] * p["cost"]),
                     "discountamt": money(r["listed"] - r["amount"]),
                     "contactname": server.shop.find("contacts", "contactId", bill["contactId"])["name"]})
    return ok({"BillList": page(rows, req)})
