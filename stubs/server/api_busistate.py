"""Backend stand-in: the business state report's pages (ManagementReport/*), computed from the
bills of the shops in scope for the period StartDate/EndDate name. The app sends the same text as
both: yyyy-MM-dd for a day report, yyyy-MM for a month, yyyy for a year; its length tells which.
See server.py and reports.py.

The pages reuse the full reports they lead to: profit as Report/ProfitReport, the staff as
Report/EmployeePerformanceReport, the members as Report/ClientSaleListReport count them.
"""
import datetime

import server
from api_oneday import takings
from api_profit import employee_performance, profit_report
from api_vip import client_sale_list
from reports import bills, money, month_range, qty_text, sales_totals, scope, stock_qty
from server import ok, route


def bound(text, first):
    """The first or last day (ISO) of the period a yyyy-MM-dd, yyyy-MM or yyyy text names."""
    if len(text) == 7:
        return month_range(text)[0 if first else 1]
    if len(text) == 4:
        return text + ("-01-01" if first else "-12-31")
    return text or None


def period(req):
    return bound(req.get("StartDate") or "", True), bound(req.get("EndDate") or "", False)


def asked(req, start, end):
    """The request with the period as ISO dates, as the full reports read it."""
    return dict(req, StartDate=start or "", EndDate=end or "", NowPage=1)


@route("ManagementReport/Sale")
def sale_trend(req, user):
    """Net sales per bar: the seven days up to the day of a day report, each day of a month,
    each month of a year."""
    contacts = scope(req, user)
    text = req.get("StartDate") or server.shop.today.isoformat()
    if len(text) == 4:
        bars = [("%d月" % m,) + month_range("%s-%02d" % (text, m)) for m in range(1, 13)]
    elif len(text) == 7:
        last = month_range(text)[1]
        bars = [(str(d), "%s-%02d" % (text, d), "%s-%02d" % (text, d)) for d in range(1, int(last[8:]) + 1)]
    else:
        last = datetime.date.fromisoformat(text)
        days = [last - datetime.timedelta(days=n) for n in range(6, -1, -1)]
        bars = [(d.strftime("%m-%d"), d.isoformat(), d.isoformat()) for d in days]
    return ok({"PointList": [{"datestring": label, "saleamt": money(sales_totals(contacts, s, e)["amount"])}
                             for label, s, e in bars]})


@route("ManagementReport/Total")
def total(req, user):
    """The period's net sales, their gross profit and the number of sale bills."""
    start, end = period(req)
    totals = sales_totals(scope(req, user), start, end)
    return ok({"SaleAmt": money(totals["amount"]), "SaleProfit": money(totals["profit"]), "SaleCount": str(totals["count"])})


@route("ManagementReport/Profit")
def profit(req, user):
    """Income, costs and profit of the period, as the profit report gives them."""
    data = profit_report(asked(req, *period(req)), user)["Data"]
    return ok({"InAmt": data["InAmt"], "OutAmt": data["OutAmt"], "ProfitAmt": data["ProfitAmt"]})


@route("ManagementReport/Stock")
def stock(req, user):
    """The stock of the shops at the end of the period: quantity and its amount at cost."""
    contacts = scope(req, user)
    end = period(req)[1]
    products = [p for p in server.shop.data["products"] if p["corpId"] == user["corpId"]]
    qty = {p["productId"]: stock_qty(p["productId"], contacts, end) for p in products}
    return ok({"StockCount": qty_text(sum(qty.values())),
               "StockAmt": money(sum(qty[p["productId"]] * p["cost"] for p in products))})


@route("ManagementReport/Money")
def money_top5(req, user):
    """What the period's sales took in, less refunds: for one shop per fund account (现金, 银行卡),
    for several shops per shop; the five largest with their share of the whole."""
    contacts = scope(req, user)
    start, end = period(req)
    if len(contacts) > 1:
        rows = [("contactname", server.shop.find("contacts", "contactId", c)["name"],
                 sum(takings(bills([c], ("sale", "saleReturn"), start, end)))) for c in contacts]
    else:
        cash, bank = takings(bills(contacts, ("sale", "saleReturn"), start, end))
        rows = [("accountname", "现金", cash), ("accountname", "银行卡", bank)]
    whole = round(sum(row[2] for row in rows), 2)
    top = sorted(rows, key=lambda row: -row[2])[:5]
    return ok({"AllAccountTotalAmt": money(whole), "ShowPercent": whole > 0,
               "AccountList": [{key: name, "totalAmt": money(amount), "percent": "%.4f" % (amount / whole if whole > 0 else 0)}
                               for key, name, amount in top]})


@route("ManagementReport/ClientSale")
def client_sale(req, user):
    """The six members who bought the most in the period (sales less returns)."""
    rows = client_sale_list(dict(asked(req, *period(req)), PageSize=6, SearchKey=""), user)["Data"]["ClientList"]
    return ok({"SaleList": [{"clientname": r["clientname"], "saleamt": r["saleamt"]} for r in rows]})


@route("ManagementReport/EmployeeSale")
def employee_sale(req, user):
    """The five staff who sold the most in the period (sales less returns)."""
    rows = employee_performance(dict(asked(req, *period(req)), PageSize=5), user)["Data"]["StaffList"]
    return ok({"StaffList": [{"employename": r["employename"], "saleamt": r["saleamt"]} for r in rows]})
