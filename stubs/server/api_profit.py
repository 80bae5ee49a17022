"""Backend stand-in: the profit report (Report/ProfitReport) and the staff sales reports
(Report/EmployeePerformanceReport, Report/EmployeePerformanceDetailReport). See server.py and
reports.py.

Profit = net sales less the cost of the goods sold, plus the shop's other income less its other
costs (shop.json "accounts"). The profit screen draws DataList rows with busitype up to 6 as the
income section and the others as the cost section, the first row of each as its head; it hides
types 1, 3 and 8 from users without the profit permission. Here: 1 income in all, 3 net sales,
4 an other income item; 7 costs in all, 8 cost of goods sold, 9 an other cost item.
"""
import server
from reports import accounts, bill_amount, bill_cost, bills, date_range, money, page, product, qty_text, sales_totals, scope
from server import ok, route


def discount(bill):
    """What a sale bill's line discounts and its favour took off the list price."""
    return sum(line["qty"] * line["price"] for line in bill["lines"]) - bill_amount(bill)


def item(busitype, name, amount, whole):
    """A DataList row: its share of its section's total as a ratio (0..1)."""
    return {"busitype": busitype, "businame": name, "saleProportions": "%.4f" % (amount / whole if whole > 0 else 0),
            "busiamt": money(amount)}


@route("Report/ProfitReport")
def profit_report(req, user):
    """BranchId is the shop chosen in the filter ("" = the session's shop, or all shops for a
    chain's head office); ContactId is always the session's shop."""
    contacts = scope({"ContactId": req.get("BranchId")} if req.get("BranchId") else req, user)
    start, end = date_range(req)
    sales = sales_totals(contacts, start, end)
    other = {"income": {}, "expense": {}}
    for a in accounts(contacts, start, end):
        other[a["kind"]][a["name"]] = other[a["kind"]].get(a["name"], 0) + a["amount"]
    income = sales["amount"] + sum(other["income"].values())
    cost = sales["cost"] + sum(other["expense"].values())
    rows = [item(1, "收入", income, income), item(3, "销售收入", sales["amount"], income)]
    rows += [item(4, name, amount, income) for name, amount in other["income"].items()]
    rows += [item(7, "支出", cost, cost), item(8, "销售成本", sales["cost"], cost)]
    rows += [item(9, name, amount, cost) for name, amount in other["expense"].items()]
    return ok({"ProfitAmt": money(income - cost), "InAmt": money(income), "OutAmt": money(cost), "DataList": rows})


@route("Report/EmployeePerformanceReport")
def employee_performance(req, user):
    """The period's net sales of the shops in scope, and each person who made sale or return
    bills there, ranked by net sales; TopList is the first six for the chart."""
    contacts = scope(req, user)
    start, end = date_range(req)
    totals = sales_totals(contacts, start, end)
    staff = {}
    for bill in bills(contacts, ("sale", "saleReturn"), start, end):
        row = staff.setdefault(bill["userId"], {"amount": 0.0, "cost": 0.0, "count": 0, "returns": 0.0, "discount": 0.0})
        if bill["type"] == "sale":
            row["amount"] += bill_amount(bill)
            row["cost"] += bill_cost(bill)
            row["count"] += 1
            row["discount"] += discount(bill)
        else:
            row["amount"] -= bill_amount(bill)
            row["cost"] -= bill_cost(bill)
            row["returns"] += bill_amount(bill)
    rows = []
    for user_id, row in sorted(staff.items(), key=lambda item: -item[1]["amount"]):
        person = server.shop.find("users", "userId", user_id)
        share = row["amount"] / totals["amount"] * 100 if totals["amount"] > 0 else 0
        rows.append({"userid": user_id, "employename": person["userName"], "worknumber": person["worknumber"],
                     "contactname": server.shop.find("contacts", "contactId", person["contactId"])["name"],
                     "saletotal": str(row["count"]), "saleamt": money(row["amount"]),
                     "salegross": money(row["amount"] - row["cost"]), "salediscountamt": money(row["discount"]),
                     "salereturnamt": money(row["returns"]), "salseamtproportion": money(share)})
    return ok({"SaleAmt": money(totals["amount"]), "SaleCount": qty_text(totals["qty"]), "SalePro": money(totals["profit"]),
               "ShowPercent": totals["amount"] > 0,
               "TopList": [{"saleamt": r["saleamt"], "employename": r["employename"]} for r in rows[:6]],
               "StaffList": page(rows, req)})


@route("Report/EmployeePerformanceDetailReport")
def employee_performance_detail(req, user):
    """One person's sale and return bills in the shops in scope, newest first; SearchKey matches
    the bill number or the member's name or card number."""
    contacts = scope(req, user)
    start, end = date_range(req)
    key = (req.get("SearchKey") or "").strip().lower()
    rows = []
    for bill in sorted(bills(contacts, ("sale", "saleReturn"), start, end), key=lambda b: (b["date"], b["time"]), reverse=True):
        if bill["userId"] != req.get("UserId"):
            continue
        client = server.shop.find("clients", "clientId", bill["clientId"]) if bill.get("clientId") else None
        if key and not any(key in text.lower() for text in [bill["no"]] + ([client["name"], client["code"]] if client else [])):
            continue
        rows.append({"businessid": bill["billId"], "businessno": bill["no"], "businessdate": bill["date"],
                     "businesstype": "0" if bill["type"] == "sale" else "1",
                     "customername": client["name"] if client else "",
                     "productname": "、".join(product(line["productId"])["name"] for line in bill["lines"]),
                     "saleamtstr": money(bill_amount(bill)),
                     "salediscountamt": money(discount(bill) if bill["type"] == "sale" else 0)})
    return ok({"BillList": page(rows, req)})
