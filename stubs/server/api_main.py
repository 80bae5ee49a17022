"""Backend stand-in: the home screen's chart data (Report/ReportMain, Type 1-9) and the product
stock list that shares its path (Type 3). See server.py and reports.py."""
import datetime

import server
from api_stock import class_and_subclasses
from reports import (accounts, bill_amount, branches, bill_cost, bill_pay, bill_qty, bills, money, month_range, page, product,
                     qty_text, sales_totals, scope, stock_moves, stock_qty)
from server import fail, ok, route


def main_scope(req, user):
    """The home screen sends IsAll "1" for a chain admin, else BranchId = the session's shop."""
    if req.get("IsAll") == "1" or "BranchId" not in req:
        return scope(req, user)
    return scope({"ContactId": req.get("BranchId")}, user)


def rate(now, before):
    return money((now - before) / abs(before) * 100 if before else 0)


def type1(req, user, contacts):
    """Sales of the seven days ending today (or the month's last day): one row a day."""
    first, last = month_range(req["SearchDay"][:7])
    end = min(datetime.date.fromisoformat(last), server.shop.today)
    rows = []
    for back in range(6, -1, -1):
        day = (end - datetime.timedelta(days=back)).isoformat()
        totals = sales_totals(contacts, day, day)
        rows.append({"SaleDate": day[5:], "SaleAmt": money(totals["amount"]), "SaleProfitAmt": money(totals["profit"]),
                     "SaleCount": str(totals["count"]), "totals": totals})
    today, yesterday = rows[-1].pop("totals"), rows[-2]["totals"]
    rows[-1].update({"RelateAmtRate": rate(today["amount"], yesterday["amount"]),
                     "RelateProfitRate": rate(today["profit"], yesterday["profit"]),
                     "RelateCountRate": rate(today["count"], yesterday["count"])})
    for row in rows:
        row.pop("totals", None)
    return {"SaleList": rows}


def type2(req, user, contacts):
    """Money taken on the day: cash and bank card, sales less refunds."""
    day = req["SearchDay"]
    cash = bank = 0.0
    for bill in bills(contacts, ("sale", "saleReturn"), day, day):
        sign = 1 if bill["type"] == "sale" else -1
        c, b = bill_pay(bill)
        cash += sign * c
        bank += sign * b
    return {"CashAmt": money(cash), "BankAmt": money(bank), "TotalAmt": money(cash + bank)}


def type3(req, user, contacts):
    """Products with their stock now: class (with its subclasses), stopped ones hidden on request,
    search by name or barcode, paged."""
    corp = user["corpId"]
    classes = class_and_subclasses(req["ClassId"]) if req.get("ClassId") else set()
    key = (req.get("SearchKey") or "").strip().lower()
    rows = []
    for p in server.shop.data["products"]:
        if p["corpId"] != corp or (classes and p["classId"] not in classes):
            continue
        if req.get("NotShowStop") == "1" and p["state"] == "0":
            continue
        if key and key not in p["name"].lower() and key not in p["barcode"]:
            continue
        rows.append({"productid": p["productId"], "productname": p["name"], "barcode": p["barcode"],
                     "unitname": p["unit"], "productsaleprice": money(p["salePrice"]), "productimg": p["img"],
                     "productstate": p["state"], "stockcount": qty_text(stock_qty(p["productId"], contacts))})
    return {"ProductList": page(rows, req)}


def type4(req, user, contacts):
    """The day's sales: amount, profit and units sold."""
    totals = sales_totals(contacts, req["SearchDay"], req["SearchDay"])
    return {"SaleAmt": money(totals["amount"]), "SaleProfitAmt": money(totals["profit"]), "SaleCount": qty_text(totals["qty"])}


def type5(req, user, contacts):
    """The day's sales to members, with the six members who bought most."""
    day = req["SearchDay"]
    by_client = {}
    amount = cost = 0.0
    qty = 0
    for bill in bills(contacts, ("sale", "saleReturn"), day, day):
        if not bill.get("clientId"):
            continue
        sign = 1 if bill["type"] == "sale" else -1
        amount += sign * bill_amount(bill)
        cost += sign * bill_cost(bill)
        qty += sign * bill_qty(bill)
        by_client[bill["clientId"]] = by_client.get(bill["clientId"], 0) + sign * bill_amount(bill)
    top = sorted(by_client.items(), key=lambda item: -item[1])[:6]
    return {"ClientCount": {"SaleAmt": money(amount), "SaleProfitAmt": money(amount - cost), "SaleCount": qty_text(qty)},
            "ClientList": [{"SaleAmt": money(v), "ClientName": server.shop.find("clients", "clientId", k)["name"]} for k, v in top]}


def type6(req, user, contacts):
    """The month's purchases, less purchase returns, in amount and units."""
    first, last = month_range(req["SearchDay"][:7])
    buys = bills(contacts, ("buy",), first, last)
    returns = bills(contacts, ("buyReturn",), first, last)
    amount = sum(bill_amount(b) for b in buys) - sum(bill_amount(b) for b in returns)
    units = sum(bill_qty(b) for b in buys) - sum(bill_qty(b) for b in returns)
    return {"BuyCount": qty_text(units), "BuyAmt": money(amount)}


def type7(req, user, contacts):
    """Stock at cost: what came in and went out on the day, and what is in stock at its end."""
    day = req["SearchDay"]
    came = went = 0.0
    for bill in bills(branches(user["corpId"]), ("buy", "buyReturn", "sale", "saleReturn", "transfer", "stockTake"), day, day):
        for contact, pid, moved in stock_moves(bill):
            if contact in contacts:
                value = moved * product(pid)["cost"]
                came += max(value, 0)
                went -= min(value, 0)
    held = sum(stock_qty(p["productId"], contacts, day) * p["cost"] for p in server.shop.data["products"] if p["corpId"] == user["corpId"])
    return {"inamt": money(came), "outamt": money(went), "productamt": money(held)}


def type8(req, user, contacts):
    """The month's income (net sales and other income) against its costs (goods sold and expenses)."""
    first, last = month_range(req["SearchDay"][:7])
    totals = sales_totals(contacts, first, last)
    items = accounts(contacts, first, last)
    income = totals["amount"] + sum(a["amount"] for a in items if a["kind"] == "income")
    cost = totals["cost"] + sum(a["amount"] for a in items if a["kind"] == "expense")
    return {"InAmt": money(income), "OutAmt": money(cost), "ProfitAmt": money(income - cost)}


def type9(req, user, contacts):
    """The day's sales by staff, best first."""
    day = req["SearchDay"]
    totals = sales_totals(contacts, day, day)
    by_staff = {}
    for bill in bills(contacts, ("sale", "saleReturn"), day, day):
        sign = 1 if bill["type"] == "sale" else -1
        by_staff[bill["userId"]] = by_staff.get(bill["userId"], 0) + sign * bill_amount(bill)
    top = []
    for user_id, amount in sorted(by_staff.items(), key=lambda item: -item[1]):
        staff = server.shop.find("users", "userId", user_id)
        top.append({"saleamt": money(amount), "worknumber": staff["worknumber"], "employename": staff["userName"]})
    return {"SaleAmt": money(totals["amount"]), "SaleCount": qty_text(totals["qty"]), "SalePro": money(totals["profit"]), "TopList": top}


TYPES = {"1": type1, "2": type2, "3": type3, "4": type4, "5": type5, "6": type6, "7": type7, "8": type8, "9": type9}


@route("Report/ReportMain")
def report_main(req, user):
    kind = TYPES.get(str(req.get("Type")))
    if kind is None:
        return fail("报表类型错误")
    if kind is not type3 and not req.get("SearchDay"):
        req["SearchDay"] = server.shop.today.isoformat()
    return ok(kind(req, user, main_scope(req, user)))
