"""Backend stand-in: the day-end report (Report/DayReport) and one cashier shift's sales
(Report/DayReportDetail), from the seeded shifts and the bills taken in them. See server.py."""
import server
from reports import bill_amount, bill_pay, bills, branches, money, qty_text, product, scope
from server import fail, ok, route


def takings(bill_list):
    """(cash, bank) taken by the bills: sales less refunds of sale returns."""
    cash = bank = 0.0
    for bill in bill_list:
        sign = 1 if bill["type"] == "sale" else -1
        c, b = bill_pay(bill)
        cash += sign * c
        bank += sign * b
    return round(cash, 2), round(bank, 2)


def shift_bills(shift):
    """The sales and sale returns taken in a shift, in the order they were taken."""
    return sorted((b for b in server.shop.data["bills"] if b["type"] in ("sale", "saleReturn") and b.get("shiftId") == shift["shiftId"]),
                  key=lambda b: (b["date"], b["time"]))


def shift_row(shift):
    staff = server.shop.find("users", "userId", shift["userId"])
    cash, bank = takings(shift_bills(shift))
    return {"createusername": staff["userName"], "worknumber": staff["worknumber"], "cashamt": money(cash), "bankamt": money(bank),
            "totalreceamt": money(cash + bank), "strstartdate": shift["date"] + " " + shift["start"],
            "strenddate": shift["date"] + " " + shift["end"], "deviceid": shift["deviceId"], "userid": shift["userId"]}


@route("Report/DayReport")
def day_report(req, user):
    """The day's cash, bank card and total takings of the shops; IsAll "1" lists them per shop,
    else the day's cashier shifts of the shops."""
    day = req.get("SearchDate") or server.shop.today.isoformat()
    contacts = scope(req, user)
    cash, bank = takings(bills(contacts, ("sale", "saleReturn"), day, day))
    data = {"CashAmt": money(cash), "BankAmt": money(bank), "TotalAmt": money(cash + bank)}
    if req.get("IsAll") == "1":
        rows = []
        for contact_id in contacts:
            contact = server.shop.find("contacts", "contactId", contact_id)
            c, b = takings(bills([contact_id], ("sale", "saleReturn"), day, day))
            rows.append({"contactid": contact_id, "sobid": contact["sobId"], "contactname": contact["name"],
                         "CashAmt": money(c), "BankAmt": money(b), "TotalAmt": money(c + b)})
        data["ContactList"] = sorted(rows, key=lambda row: row["contactname"])
    else:
        shifts = [s for s in server.shop.data["shifts"] if s["contactId"] in contacts and s["date"] == day]
        data["ShiftRecordList"] = [shift_row(s) for s in sorted(shifts, key=lambda s: (s["start"], s["contactId"]))]
    return ok(data)


@route("Report/DayReportDetail")
def day_report_detail(req, user):
    """The sales of the shift the user, device, start and end name, searched by bill number,
    member name or member card number, with their sum."""
    shift = next((s for s in server.shop.data["shifts"] if s["userId"] == req.get("UserId") and s["deviceId"] == req.get("DeviceId")
                  and s["date"] + " " + s["start"] == req.get("StartDate") and s["date"] + " " + s["end"] == req.get("EndDate")
                  and s["contactId"] in branches(user["corpId"])), None)
    if shift is None:
        return fail("交班记录不存在")
    key = (req.get("SearchKey") or "").strip().lower()
    rows = []
    total = 0.0
    for bill in shift_bills(shift):
        client = server.shop.find("clients", "clientId", bill.get("clientId")) if bill.get("clientId") else None
        if key and key not in bill["no"].lower() and not (client and (key in client["name"].lower() or key in client["code"].lower())):
            continue
        amount = bill_amount(bill) if bill["type"] == "sale" else -bill_amount(bill)
        total += amount
        rows.append({"saleno": bill["no"], "saleid": bill["billId"], "busitype": "3" if bill["type"] == "sale" else "5",
                     "products": "，".join(product(line["productId"])["name"] + "×" + qty_text(line["qty"]) for line in bill["lines"]),
                     "receamt": money(amount), "clientname": client["name"] if client else ""})
    return ok({"SaleList": rows, "TotalAmt": money(total)})
