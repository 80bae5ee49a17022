"""Backend stand-in: registration (Register/*) and the forgotten password (FindPassword/*). See server.py.

A verification code is 6 digits, made per phone or e-mail and valid for CODE_MINUTES. The message
service that would deliver it is not here: each code "sent" is written as a line
"<time>\t<phone or e-mail>\t<code>" to the outbox file (server.py --outbox).
"""
import datetime
import random
import uuid

import server
from api_login import find_account
from server import fail, ok, route

CODE_MINUTES = 10
codes = {}  # phone or e-mail -> (code, valid until)


def send_code(account):
    account = (account or "").strip().lower()
    if not account:
        return fail("手机号或邮箱不能为空")
    code = "%06d" % random.randrange(1000000)
    now = datetime.datetime.now()
    codes[account] = (code, now + datetime.timedelta(minutes=CODE_MINUTES))
    with open(server.shop.outbox, "a", encoding="utf-8") as outbox:
        outbox.write("%s\t%s\t%s\n" % (now.strftime("%Y-%m-%d %H:%M:%S"), account, code))
    return ok(message="验证码已发送")


def code_error(account, code):
    """None when the code is the one last sent to the account and still valid (it is then used up)."""
    account = (account or "").strip().lower()
    sent, valid_until = codes.get(account, ("", None))
    if not sent or sent != code:
        return "验证码错误"
    if datetime.datetime.now() > valid_until:
        return "验证码已过期，请重新获取"
    del codes[account]
    return None


@route("Register/NewSession", session=False)
def new_session(req, user):
    return ok({"Industrys": [dict(trade) for trade in server.shop.data["trades"]]})


@route("Register/Yzm", session=False)
def register_code(req, user):
    return send_code(req.get("ContactPhone"))


@route("FindPassword/FindPhoneSendSms", session=False)
def find_password_code(req, user):
    if find_account(req.get("ContactPhone")) is None:
        return fail("该账号未注册")
    return send_code(req.get("ContactPhone"))


@route("Register/SubmitPhone", session=False)
def submit_phone(req, user):
    """Creates the shop (corp, its one contact with its sob) and its admin user. The shop is not
    opened (sobState "0") and has no licence time of its own: its deadline is the day it registers."""
    account = (req.get("ContactPhone") or "").strip().lower()
    error = code_error(account, req.get("VerifyCode"))
    if error:
        return fail(error)
    if find_account(account) is not None:
        return fail("该账号已注册，请直接登录")
    data = server.shop.data
    key = uuid.uuid4().hex[:8].upper()
    corp_type = "2" if req.get("ProductVersion") == "2" else "1"  # "2": the many-stores version
    name = req.get("ContactName") or account
    data["corps"].append({"corpId": "CORP-" + key, "name": name, "corpType": corp_type, "sobState": "0",
                          "priceDecimalDigits": 2, "deadlineDays": 0,
                          "industry": req.get("ContactIndustry", "")})
    data["contacts"].append({"contactId": key + "-00", "corpId": "CORP-" + key, "name": name, "sobId": "SOB-" + key,
                             "type": corp_type, "logo": ""})
    admin = next(u for u in data["users"] if u["isAdmin"])  # a new admin has the rights every admin has
    data["users"].append({"userId": "U-" + key + "-ADMIN", "corpId": "CORP-" + key, "contactId": key + "-00",
                          "phone": account if "@" not in account else "", "email": account if "@" in account else "",
                          "password": req.get("LoginPassword"), "userName": req.get("LinkMan") or name, "worknumber": "001",
                          "isAdmin": True, "isRoot": "1", "menus": list(admin["menus"]), "permFlag": admin["permFlag"]})
    return ok(message="注册成功，请登录")


@route("FindPassword/SetNewPasswordBySms", session=False)
def set_new_password(req, user):
    account = find_account(req.get("ContactPhone"))
    error = code_error(req.get("ContactPhone"), req.get("VerifyCode"))
    if error:
        return fail(error)
    if account is None:
        return fail("该账号未注册")
    account["password"] = req.get("NewPassword")
    return ok(message="密码已重置，请使用新密码登录")
