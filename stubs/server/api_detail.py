"""Backend stand-in: one bill with its lines (Bill/Detail), for the bill screens: BillType 1 sale,
2 sale return, 3 purchase, 4 purchase return, 5 transfer, 6 stock-take. Keys are spelled as the
screens read them. See server.py and reports.py."""
import server
from reports import bill_amount, bill_pay, line_amount, money, product, qty_text, stock_moves, stock_qty
from server import fail, ok, route

TYPES = {"1": "sale", "2": "saleReturn", "3": "buy", "4": "buyReturn", "5": "transfer", "6": "stockTake"}


def name_of(table, key, value):
    row = server.shop.find(table, key, value) if value else None
    return row["name"] if row else ""


def user_name(bill):
    return server.shop.find("users", "userId", bill["userId"])["userName"]


def product_keys(line):
    p = product(line["productId"])
    return {"productname": p["name"], "unitname": p["unit"], "barcode": p["barcode"], "productimg": p["img"]}


def returns_of(bill):
    """The return bills that name this bill as the one they return."""
    return sorted((b for b in server.shop.data["bills"] if b.get("returnOf") == bill["billId"]), key=lambda b: (b["date"], b["time"]))


def returned_qty(bill, product_id):
    return sum(line["qty"] for r in returns_of(bill) for line in r["lines"] if line["productId"] == product_id)


def return_list(bill):
    return [{"returnno": r["no"], "returndate": r["date"], "returnid": r["billId"]} for r in returns_of(bill)]


def book_stock(bill, product_id):
    """The shop's stock of the product just before the stock-take: stock at the end of its day,
    less what the day's bills from the stock-take's time on (itself included) moved."""
    qty = stock_qty(product_id, [bill["contactId"]], bill["date"])
    for other in server.shop.data["bills"]:
        if other["date"] == bill["date"] and other["time"] >= bill["time"]:
            qty -= sum(m for c, p, m in stock_moves(other) if p == product_id and c == bill["contactId"])
    return qty


def sale(bill):
    client = server.shop.find("clients", "clientId", bill["clientId"]) if bill.get("clientId") else None
    cash, bank = bill_pay(bill)
    lines = []
    for line in bill["lines"]:
        rate = line.get("discountRate", 100)
        lines.append(dict(product_keys(line), saleamt=money(line_amount(line)), saleprice=money(line["price"]),
                          discountrate=qty_text(rate), discountprice=money(line["price"] * rate / 100.0), salecount=qty_text(line["qty"]),
                          noreturncount=qty_text(line["qty"] - returned_qty(bill, line["productId"])), saleremark=line.get("remark", "")))
    amount = bill_amount(bill)
    return {"saleno": bill["no"], "saledate": bill["date"], "clientname": client["name"] if client else "",
            "clientcode": client["code"] if client else "", "totalpoints": str(client["points"]) if client else "",
            "saleamt": money(sum(line_amount(line) for line in bill["lines"])), "favamt": money(bill.get("favAmt", 0)),
            "fareceamt": money(amount), "fractionamt": money(0), "receamt": money(amount), "cashamt": money(cash), "bankamt": money(bank),
            "saleusername": user_name(bill), "createdate": bill["date"] + " " + bill["time"],
            "billdetail": lines, "salereturnlist": return_list(bill)}


def sale_return(bill):
    client = server.shop.find("clients", "clientId", bill["clientId"]) if bill.get("clientId") else None
    cash, bank = bill_pay(bill)
    amount = bill_amount(bill)
    lines = [dict(product_keys(line), returnamt=money(line_amount(line)), returnprice=money(line["price"]),
                  returncount=qty_text(line["qty"]), returnremark=line.get("remark", "")) for line in bill["lines"]]
    sold = server.shop.find("bills", "billId", bill.get("returnOf"))
    return {"returnno": bill["no"], "returndate": bill["date"], "saleno": sold["no"] if sold else "",
            "clientname": client["name"] if client else "", "clientcode": client["code"] if client else "",
            "totalpoints": str(client["points"]) if client else "", "fareceamt": money(amount), "fractionamt": money(0),
            "receamt": money(amount), "cashamt": money(cash), "bankamt": money(bank), "saleusername": user_name(bill),
            "createdate": bill["date"] + " " + bill["time"], "billdetail": lines}


def buy(bill):
    amount = bill_amount(bill)
    lines = [dict(product_keys(line), buyamt=money(line_amount(line)), buyprice=money(line["price"]), buycount=qty_text(line["qty"]),
                  noreturncount=qty_text(line["qty"] - returned_qty(bill, line["productId"])), buyremark=line.get("remark", ""))
             for line in bill["lines"]]
    return {"buyno": bill["no"], "buydate": bill["date"], "suppliername": name_of("suppliers", "supplierId", bill["supplierId"]),
            "buyamt": money(amount), "otherfee": money(bill["otherFee"]), "fareceamt": money(amount + bill["otherFee"]),
            "realpayamt": money(amount + bill["otherFee"]), "accountname": "", "busiusername": user_name(bill), "createuser": user_name(bill),
            "createdate": bill["date"] + " " + bill["time"], "buyremark": bill["remark"], "billdetail": lines, "buyreturnlist": return_list(bill)}


def buy_return(bill):
    amount = bill_amount(bill)
    lines = [dict(product_keys(line), returnamt=money(line_amount(line)), returnprice=money(line["price"]),
                  returncount=qty_text(line["qty"]), returnremark=line.get("remark", "")) for line in bill["lines"]]
    bought = server.shop.find("bills", "billId", bill.get("returnOf"))
    return {"returnno": bill["no"], "returndate": bill["date"], "buyno": bought["no"] if bought else "",
            "suppliername": name_of("suppliers", "supplierId", bill["supplierId"]), "returnamt": money(amount),
            "otherfee": money(bill["otherFee"]), "fareceamt": money(amount + bill["otherFee"]), "receamt": money(amount + bill["otherFee"]),
            "accountname": "", "busiusername": user_name(bill), "createusername": user_name(bill),
            "createdate": bill["date"] + " " + bill["time"], "returnremark": bill["remark"], "billdetail": lines}


def transfer(bill):
    lines = [dict(product_keys(line), trancount=qty_text(line["qty"]), tranprice=money(line["price"]),
                  tranamt=money(line_amount(line)), tranremark=line.get("remark", "")) for line in bill["lines"]]
    # the account rows show only with an other fee
    return {"tranno": bill["no"], "trandate": bill["date"], "outcontactname": name_of("contacts", "contactId", bill["contactId"]),
            "incontactname": name_of("contacts", "contactId", bill["toContactId"]),
            "otherfee": money(bill["otherFee"]) if bill["otherFee"] else "", "accountname": "", "tranusername": user_name(bill),
            "createusername": user_name(bill), "createdate": bill["date"] + " " + bill["time"], "tranremark": bill["remark"], "billdetail": lines}


def stock_take(bill):
    lines = []
    for line in bill["lines"]:
        book = book_stock(bill, line["productId"])
        lines.append(dict(product_keys(line), taksavecount=qty_text(book), takrealcount=qty_text(book + line["diff"]),
                          TakCount=qty_text(book + line["diff"]), shortage=qty_text(max(-line["diff"], 0)),
                          overage=qty_text(max(line["diff"], 0)), takremark=line.get("remark", "")))
    return {"takbillno": bill["no"], "takingdate": bill["date"], "operatoridname": user_name(bill), "createusername": user_name(bill),
            "createdate": bill["date"] + " " + bill["time"], "billremark": bill["remark"], "billdetail": lines}


DETAILS = {"sale": sale, "saleReturn": sale_return, "buy": buy, "buyReturn": buy_return, "transfer": transfer, "stockTake": stock_take}


def find_bill(bill_id, bill_type, user):
    """The user's corp's bill of that type, or None."""
    bill = server.shop.find("bills", "billId", bill_id)
    if bill is None or bill["type"] != bill_type or bill["corpId"] != user["corpId"]:
        return None
    return bill


@route("Bill/Detail")
def bill_detail(req, user):
    """The bill BillId of the BillType, its header and lines (and, for sales and purchases, the
    return bills made of it)."""
    bill = find_bill(req.get("BillId"), TYPES.get(str(req.get("BillType"))), user)
    if bill is None:
        return fail("单据不存在")
    return ok(DETAILS[bill["type"]](bill))
