"""Backend stand-in: the figures every report is made of, computed from the seeded bills.

Amounts: a sale or return line is qty x price x discountRate/100; a bill is its lines less favAmt.
Sales figures are net of sale returns; cost is qty x the product's cost. See server.py.
"""
import datetime

import server


def money(value):
    return "%.2f" % round(value + 0.0, 2)


def qty_text(value):
    return ("%.2f" % value).rstrip("0").rstrip(".")


def product(product_id):
    return server.shop.find("products", "productId", product_id)


def line_amount(line):
    return round(line["qty"] * line["price"] * line.get("discountRate", 100) / 100.0, 2)


def bill_amount(bill):
    return round(sum(line_amount(line) for line in bill["lines"]) - bill.get("favAmt", 0), 2)


def bill_qty(bill):
    return sum(line["qty"] for line in bill["lines"])


def bill_cost(bill):
    return round(sum(line["qty"] * product(line["productId"])["cost"] for line in bill["lines"]), 2)


def bill_pay(bill):
    """(cash, bank) paid on a sale or refunded on a sale return."""
    amount = bill_amount(bill)
    pay = bill.get("pay", "cash")
    if pay == "bank":
        return 0.0, amount
    if pay == "mix":
        bank = round(amount / 2, 2)
        return round(amount - bank, 2), bank
    return amount, 0.0


def branches(corp_id):
    """The corp's shops that hold stock and bills (the head office of a chain holds none)."""
    return [c["contactId"] for c in server.shop.data["contacts"] if c["corpId"] == corp_id and c["type"] == "1"]


def scope(req, user, key="ContactId"):
    """The shops a request covers: all the corp's shops for IsAll "1" or the head office,
    else the one named (a user who is not an admin sees only his own shop)."""
    contact = server.shop.find("contacts", "contactId", req.get(key) or user["contactId"])
    if contact is None or contact["corpId"] != user["corpId"]:
        contact = server.shop.find("contacts", "contactId", user["contactId"])
    if not user["isAdmin"] and contact["contactId"] != user["contactId"] and contact["type"] == "1":
        contact = server.shop.find("contacts", "contactId", user["contactId"])
    if req.get("IsAll") == "1" or contact["type"] == "2":
        return branches(user["corpId"])
    return [contact["contactId"]]


def bills(contacts, types, start=None, end=None):
    """Bills of the shops and types, dated from start to end (ISO dates, either may be None)."""
    return [b for b in server.shop.data["bills"]
            if b["contactId"] in contacts and b["type"] in types
            and (start is None or b["date"] >= start) and (end is None or b["date"] <= end)]


def date_range(req):
    """StartDate/EndDate as sent (yyyy-MM-dd); empty means all time."""
    return (req.get("StartDate") or None), (req.get("EndDate") or None)


def month_range(month):
    """First and last day of a yyyy-MM month."""
    first = datetime.date(int(month[:4]), int(month[5:7]), 1)
    following = (first.replace(day=28) + datetime.timedelta(days=4)).replace(day=1)
    return first.isoformat(), (following - datetime.timedelta(days=1)).isoformat()


def sales_totals(contacts, start, end):
    """Net sales of a period: amount, cost, profit, units (qty) and the number of sale bills."""
    sales = bills(contacts, ("sale",), start, end)
    returns = bills(contacts, ("saleReturn",), start, end)
    amount = sum(bill_amount(b) for b in sales) - sum(bill_amount(b) for b in returns)
    cost = sum(bill_cost(b) for b in sales) - sum(bill_cost(b) for b in returns)
    qty = sum(bill_qty(b) for b in sales) - sum(bill_qty(b) for b in returns)
    return {"amount": round(amount, 2), "cost": round(cost, 2), "profit": round(amount - cost, 2), "qty": qty, "count": len(sales)}


def stock_moves(bill):
    """(contactId, productId, qty) moves a bill makes: + into stock, - out of it."""
    sign = {"buy": 1, "saleReturn": 1, "sale": -1, "buyReturn": -1}
    moves = []
    for line in bill["lines"]:
        if bill["type"] in sign:
            moves.append((bill["contactId"], line["productId"], sign[bill["type"]] * line["qty"]))
        elif bill["type"] == "transfer":
            moves.append((bill["contactId"], line["productId"], -line["qty"]))
            moves.append((bill["toContactId"], line["productId"], line["qty"]))
        elif bill["type"] == "stockTake":
            moves.append((bill["contactId"], line["productId"], line["diff"]))
    return moves


def stock_qty(product_id, contacts, until=None):
    """Stock of a product in the shops at the end of the day `until` (None: now)."""
    qty = sum(s["qty"] for s in server.shop.data["initStock"] if s["productId"] == product_id and s["contactId"] in contacts)
    for bill in server.shop.data["bills"]:
        if until is None or bill["date"] <= until:
            for contact, pid, moved in stock_moves(bill):
                if pid == product_id and contact in contacts:
                    qty += moved
    return qty


def page(rows, req):
    """The NowPage-th page of PageSize rows."""
    size = int(req.get("PageSize") or 15)
    now = max(1, int(req.get("NowPage") or 1))
    return rows[(now - 1) * size: now * size]


def accounts(contacts, start, end):
    """Other income and expense items of the shops in the period."""
    return [a for a in server.shop.data["accounts"]
            if a["contactId"] in contacts and (start is None or a["date"] >= start) and (end is None or a["date"] <= end)]
