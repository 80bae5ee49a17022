#!/usr/bin/env python3
"""Stand-in for the shop backend the app talks to (the real one is not here).

A small HTTP server on 127.0.0.1 that speaks the app's protocol: POST a JSON body to
"<Module>/<Method>" with the session in the "Token" header; the answer is one JSON object
{IsSuccess, Message, Data}, with RequstState 2 (unknown token) or 4 (token replaced by a newer
login of the same user) for session states. Every answer is computed from the seeded shop in
shop.json; nothing is canned. The paths live in the api_*.py modules beside this file.

    python3 stubs/server/server.py [--port 8731] [--data stubs/server/shop.json]
"""
import argparse
import datetime
import glob
import importlib
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DEFAULT_PORT = 8731  # the app's server_port

ROUTES = {}  # "Module/Method" -> (handler, needs_session)
GET_ROUTES = {}  # first part of a GET path -> handler(path) giving (status, body, content type)
lock = threading.RLock()


def route(path, session=True):
    """Registers handler(request_json, user) for a path; user is None on session-free paths."""
    def register(handler):
        ROUTES[path] = (handler, session)
        return handler
    return register


class Shop:
    """The seeded data, with each relative day turned into a date of this run."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.today = datetime.date.today()
        for key in ("bills", "shifts", "accounts"):
            for row in self.data.get(key, []):
                row["date"] = self.day(row["day"]).isoformat()
        self.tokens = {}  # token -> userId
        self.latest_token = {}  # userId -> newest token
        for user in self.data["users"]:
            if user.get("fixedToken"):
                self.tokens[user["fixedToken"]] = user["userId"]

    def day(self, offset):
        return self.today + datetime.timedelta(days=offset)

    def find(self, table, key, value):
        return next((row for row in self.data[table] if row.get(key) == value), None)


shop = None


def ok(data=None, message=""):
    return {"IsSuccess": True, "Message": message, "Data": data if data is not None else {}}


def fail(message):
    return {"IsSuccess": False, "Message": message, "Data": {}}


def version_tuple(text):
    return tuple(int(part) if part.isdigit() else 0 for part in str(text).split("."))


@route("Mobile/GetMobileVersion", session=False)
def mobile_version(req, user):
    """AppState 3 below the minimum version (forced update), 2 below the latest (optional), else 1."""
    app = shop.data["app"]
    current = version_tuple(req.get("AppVers", "0"))
    if current < version_tuple(app["minimumVersion"]):
        state = 3
    elif current < version_tuple(app["latestVersion"]):
        state = 2
    else:
        state = 1
    data = {"AppState": state, "AppDes": app["description"] if state != 1 else "当前是最新版本"}
    if state != 1:
        data["AppUrl"] = "http://127.0.0.1:%d/download/%s" % (Handler.port, app["appFile"])
    return ok(data)


class Handler(BaseHTTPRequestHandler):
    port = DEFAULT_PORT

    def log_message(self, fmt, *args):
        sys.stderr.write("server: " + (fmt % args) + "\n")

    def send(self, status, body, content_type="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = self.path.split("?")[0].strip("/")
        if path == "":
            return self.send(200, b"ok", "text/plain")
        if path.split("/")[0] in GET_ROUTES:
            with lock:
                return self.send(*GET_ROUTES[path.split("/")[0]](self.path))
        if path.startswith("download/") and os.path.basename(path) == shop.data["app"]["appFile"]:
            with open(os.path.join(HERE, "files", shop.data["app"]["appFile"]), "rb") as f:
                return self.send(200, f.read(), "application/vnd.android.package-archive")
        return self.send(404, b"not found", "text/plain")

    def do_POST(self):
        path = self.path.split("?")[0].strip("/")
        length = int(self.headers.get("Content-Length") or 0)
        try:
            req = json.loads(self.rfile.read(length).decode("utf-8") or "{}")
        except ValueError:
            return self.send(400, fail("请求格式错误"))
        if path not in ROUTES:
            return self.send(404, fail("接口不存在"))
        handler, needs_session = ROUTES[path]
        with lock:
            user = None
            if needs_session:
                token = self.headers.get("Token", "")
                user_id = shop.tokens.get(token)
                if user_id is None:
                    return self.send(200, dict(fail("登录超时，请重新登录"), RequstState=2))
                if shop.latest_token.get(user_id, token) != token:
                    return self.send(200, dict(fail("账号在别处登录"), RequstState=4))
                user = shop.find("users", "userId", user_id)
            answer = handler(req, user)
        self.send(200, answer)


def main(argv=None):
    global shop
    parser = argparse.ArgumentParser(description="Backend stand-in for the shop report app")
    parser.add_argument("--port", type=int, default=DEFAULT_PORT)
    parser.add_argument("--data", default=os.path.join(HERE, "shop.json"))
    parser.add_argument("--outbox", default="outbox.txt", help="file the verification codes are 'sent' to")
    args = parser.parse_args(argv)
    shop = Shop(args.data)
    shop.outbox = args.outbox
    sys.path.insert(0, HERE)
    sys.modules["server"] = sys.modules[__name__]  # the api modules import this one as "server"
    for module in sorted(glob.glob(os.path.join(HERE, "api_*.py"))):
        importlib.import_module(os.path.basename(module)[:-3])
    Handler.port = args.port
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("backend stand-in listening on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
