"""Backend stand-in: web copies of bills to share (Sale/GenBill, SaleReturn/GenBill, Buy/GenBill,
BuyReturn/GenBill). Each call stores a copy of the bill under a new link with a password of its
own; GET on the link with that password (?pwd=) returns the copy, without it a page asking for
it. See server.py."""
import html
import random
import urllib.parse
import uuid

import server
from reports import bill_amount, line_amount, money, product, qty_text
from server import fail, ok, route

copies = {}  # link code -> (password, page)
LABELS = {"sale": "销售单", "saleReturn": "销售退货单", "buy": "进货单", "buyReturn": "进货退货单"}


def partner(bill):
    """The member of a sale, the supplier of a purchase."""
    if bill.get("supplierId"):
        return server.shop.find("suppliers", "supplierId", bill["supplierId"])["name"]
    client = server.shop.find("clients", "clientId", bill["clientId"]) if bill.get("clientId") else None
    return client["name"] if client else "非会员"


def page(bill, user):
    """The copy: shop, bill number, date, partner, lines and total; purchase amounts only for a
    user who may see them (an admin, or permission "3")."""
    amounts = bill["type"] in ("sale", "saleReturn") or user["isAdmin"] or "3" in user["permFlag"].split(",")
    rows = "".join("<tr><td>%s</td><td>%s%s</td><td>%s</td></tr>" % (
        html.escape(product(line["productId"])["name"]), qty_text(line["qty"]), html.escape(product(line["productId"])["unit"]),
        money(line_amount(line)) if amounts else "-") for line in bill["lines"])
    shop_name = server.shop.find("contacts", "contactId", bill["contactId"])["name"]
    return ("<html><head><meta charset=\"utf-8\"><title>%s电子单据</title></head><body><h1>%s电子单据</h1>"
            "<p>%s编号：%s</p><p>业务日期：%s</p><p>%s</p><table>%s</table><p>单据总金额：%s</p></body></html>") % (
        html.escape(shop_name), html.escape(shop_name), LABELS[bill["type"]], bill["no"], bill["date"], html.escape(partner(bill)),
        rows, "￥" + money(bill_amount(bill)) if amounts else "-")


def gen_bill(bill_type):
    def handler(req, user):
        bill = server.shop.find("bills", "billId", req.get("BusiId"))
        if bill is None or bill["type"] != bill_type or bill["corpId"] != user["corpId"]:
            return fail("单据不存在")
        code, password = uuid.uuid4().hex[:12], "%06d" % random.randrange(1000000)
        copies[code] = (password, page(bill, user))
        link = "http://127.0.0.1:%d/webbill/%s" % (server.Handler.port, code)
        return ok({"ViewUrl": link, "GenLink": link + "?pwd=" + password, "GenPassword": password,
                   "BusiNo": bill["no"], "BusiDate": bill["date"], "BusiAmt": money(bill_amount(bill))})
    return handler


for path, bill_type in (("Sale/GenBill", "sale"), ("SaleReturn/GenBill", "saleReturn"), ("Buy/GenBill", "buy"), ("BuyReturn/GenBill", "buyReturn")):
    route(path)(gen_bill(bill_type))


def web_bill(path):
    """GET webbill/<code>?pwd=<password>: the stored copy."""
    parts = urllib.parse.urlsplit(path)
    code = parts.path.strip("/").split("/")[-1]
    if code not in copies:
        return 404, "单据不存在".encode("utf-8"), "text/plain; charset=utf-8"
    if urllib.parse.parse_qs(parts.query).get("pwd", [""])[0] != copies[code][0]:
        return 403, "请输入查看密码".encode("utf-8"), "text/plain; charset=utf-8"
    return 200, copies[code][1].encode("utf-8"), "text/html; charset=utf-8"


server.GET_ROUTES["webbill"] = web_bill
