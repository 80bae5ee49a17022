"""Backend stand-in: log in (LoginPhone/LoginPhone). See server.py."""
import uuid

import server
from server import fail, ok, route


def find_account(account):
    """A user by phone or e-mail, as typed at login."""
    account = (account or "").strip().lower()
    for user in server.shop.data["users"]:
        if account and account in (user["phone"], user.get("email", "").lower()):
            return user
    return None


def session_data(user, token):
    """Every field the app reads from a login answer, from the user and the user's shop."""
    shop = server.shop
    corp = shop.find("corps", "corpId", user["corpId"])
    contact = shop.find("contacts", "contactId", user["contactId"])
    deadline = shop.day(corp["deadlineDays"])
    return {
        "Token": token,
        "UserId": user["userId"],
        "UserName": user["userName"],
        "ContactId": contact["contactId"],
        "ContactName": contact["name"],
        "ContactLogo": contact.get("logo", ""),
        "SOBId": contact["sobId"],
        "SOBState": corp["sobState"],
        "CorpType": corp["corpType"],
        "IsAdmin": user["isAdmin"],
        "IsRoot": user["isRoot"],
        "UserPerm": [{"MenuId": menu} for menu in user["menus"]],
        "PermFlag": user["permFlag"],
        "PriceDecimalDigits": corp["priceDecimalDigits"],
        "IsDeadLine": deadline < shop.today,
        "DeadLineDateStr": deadline.isoformat(),
    }


@route("LoginPhone/LoginPhone", session=False)
def login_phone(req, user):
    user = find_account(req.get("UserPhone"))
    if user is None or user["password"] != req.get("password"):
        return fail("用户名或密码错误")
    token = user.get("fixedToken") or uuid.uuid4().hex
    server.shop.tokens[token] = user["userId"]
    server.shop.latest_token[user["userId"]] = token
    return ok(session_data(user, token))
