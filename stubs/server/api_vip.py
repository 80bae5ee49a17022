"""Backend stand-in: the member sales report (Report/ClientSaleListReport, Report/ClientSaleDetailReport),
computed from the sale and sale-return bills that name a member (clientId). See server.py and reports.py."""
import server
from reports import bill_amount, bill_cost, bills, date_range, money, page, product, qty_text, scope
from server import ok, route


def member_bills(req, user):
    """Sale and return bills of the shops in scope, in the period asked, that name a member."""
    start, end = date_range(req)
    return [b for b in bills(scope(req, user), ("sale", "saleReturn"), start, end) if b.get("clientId")]


def matches(req, *texts):
    key = (req.get("SearchKey") or "").strip().lower()
    return not key or any(key in text.lower() for text in texts)


@route("Report/ClientSaleListReport")
def client_sale_list(req, user):
    """Members who bought in the period, ranked by what they bought (sales less returns): quantity,
    amount and gross profit net of returns, the returns, the margin in % of the amount; search by
    member name or card number; paged."""
    figures = {}
    for bill in member_bills(req, user):
        sign = 1 if bill["type"] == "sale" else -1
        f = figures.setdefault(bill["clientId"], {"qty": 0, "amount": 0.0, "cost": 0.0, "returns": 0.0})
        f["qty"] += sign * sum(line["qty"] for line in bill["lines"])
        f["amount"] += sign * bill_amount(bill)
        f["cost"] += sign * bill_cost(bill)
        if sign < 0:
            f["returns"] += bill_amount(bill)
    ranked = []
    for client_id, f in figures.items():
        client = server.shop.find("clients", "clientId", client_id)
        if matches(req, client["name"], client["code"]):
            ranked.append((-round(f["amount"], 2), client["code"], client, f))
    rows = []
    for _, _, client, f in sorted(ranked, key=lambda item: item[:2]):
        profit = f["amount"] - f["cost"]
        rows.append({"clientid": client["clientId"], "clientname": client["name"], "clientcode": client["code"],
                     "saleitems": qty_text(f["qty"]), "saleamt": money(f["amount"]), "returnamt": money(f["returns"]),
                     "salegrossprofit": money(profit),
                     "salegrossprofitmargin": money(profit / f["amount"] * 100 if f["amount"] else 0)})
    return ok({"ClientList": page(rows, req)})


@route("Report/ClientSaleDetailReport")
def client_sale_detail(req, user):
    """The member's sale and return bills in the period, newest first (the app groups them by day):
    the amount at list price, the amount after discounts (折后金额), the gross profit; search by bill
    number or product name; paged. The key is BilltList, as the app reads it."""
    rows = []
    own = [b for b in member_bills(req, user) if b["clientId"] == req.get("ClientId")]
    for bill in sorted(own, key=lambda b: (b["date"], b["time"]), reverse=True):
        names = "、".join(product(line["productId"])["name"] for line in bill["lines"])
        if not matches(req, bill["no"], names):
            continue
        amount = bill_amount(bill)
        rows.append({"businessid": bill["billId"], "businessno": bill["no"],
                     "businesstype": "0" if bill["type"] == "sale" else "1", "businessdate": bill["date"],
                     "contactname": server.shop.find("contacts", "contactId", bill["contactId"])["name"],
                     "productnames": names, "abc_saleamt": money(sum(l["qty"] * l["price"] for l in bill["lines"])),
                     "discountamt": money(amount), "salegrossprofit": money(amount - bill_cost(bill)),
                     "writeback": str(bill.get("writeback", "0"))})
    return ok({"BilltList": page(rows, req)})
