"""Backend stand-in: the chain's shops for the shop filter (Common/QueryBranchList). See server.py."""
import server
from server import ok, route


@route("Common/QueryBranchList")
def query_branch_list(req, user):
    """Every shop of the user's corp, the head office (type "2") included."""
    rows = [{"contactid": c["contactId"], "contactname": c["name"], "sobid": c["sobId"], "contactlogo": c.get("logo", ""), "type": c["type"]}
            for c in server.shop.data["contacts"] if c["corpId"] == user["corpId"]]
    return ok({"BranchList": rows})
