#!/usr/bin/env python3
"""Stand-in for the shop backend that CaldadorCarApi talks to (the real server can't be had).

Serves every call of CaldadorCarApi, plus the quote and quotation-list pages, on 127.0.0.1 from
data.json beside this file, on the Python standard library alone:

    python3 stubs/backend/server.py --port 18080

Activation checks the code and the vendor key and issues an api key; every other API call needs
"Authorization: Basic" with an issued key. Edits (tags, notes, owner info) change what later reads
return while it runs. Errors answer 4xx with {"message": ...}; calls that carry no result answer
204 with no body.
"""
import argparse
import base64
import html
import json
import os
import re
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


class Backend:
    def __init__(self, data, base_url):
        self.data = data
        self.base_url = base_url
        self.keys = {}  # api key -> shop
        self.devices = []
        self.next_note = 1

    def vehicle(self, visitor_id):
        for v in self.data["vehicles"]:
            if v["visitor_id"] == visitor_id:
                return v
        raise ApiError(404, "车辆不存在")

    def tags_of(self, vehicle):
        return [t for t in self.data["tags"] if t["id"] in vehicle["tag_ids"]]

    def row(self, v):
        fields = ("visitor_id", "license_no", "image_url", "visited_time", "star", "attributes", "insurances")
        row = {k: v[k] for k in fields}
        row["tags"] = self.tags_of(v)
        return row

    def activate(self, body):
        if body.get("vendor_key") != self.data["vendor_key"]:
            raise ApiError(400, "厂商标识不正确")
        for shop in self.data["shops"]:
            if shop["activation_code"] == body.get("activation_code"):
                key = secrets.token_hex(16)
                self.keys[key] = shop
                return 200, {"api_key": key}
        raise ApiError(400, "激活码无效")

    def call(self, shop, method, path, query, body):
        q = lambda name: query.get(name, [""])[0]
        if method == "GET" and path == "config":
            return 200, {"push_message": {"topic_id": shop["topic_id"]}, "services": shop["services"],
                         "branch_name": shop["branch_name"], "mqtt": shop["mqtt"]}
        if method == "GET" and path == "vehicles/latest":
            since = q("since")
            rows = [self.row(v) for v in self.data["vehicles"] if v["visited_time"] >= since]
            return 200, sorted(rows, key=lambda r: r["visited_time"], reverse=True)
        if method == "GET" and path == "tags":
            return 200, self.data["tags"]
        if method == "GET" and path == "vehicles/business_url":
            if q("auth_code") != q("license_no"):
                raise ApiError(400, "车牌号码不正确，请重新输入")
            return 200, {"quotation_url": self.base_url + "/pages/quote?license_no=" + quote(q("license_no")),
                         "message": None}
        if method == "GET" and path == "vehicles/insurance_quotation_url":
            return 200, {"quotation_url": self.base_url + "/pages/quote?license_no=" + quote(q("license_no")),
                         "message": None}
        if method == "GET" and path == "vehicles/insurance_rewards":
            reward = self.data["rewards"].get(q("license_no"))
            if reward is None:
                return 200, {"message": "该车辆暂无报价，请先完成报价"}
            return 200, dict(reward, branch_name=shop["branch_name"], branch_phone=self.data["branch_phone"])
        if method == "GET" and path == "vehicles/policies":
            keys = ("id", "license_no", "premium", "company", "icon", "insure_at")
            return 200, [{k: p[k] for k in keys} for p in self.data["policies"]]
        if method == "GET" and path == "vehicles/policy_print":
            for p in self.data["policies"]:
                if p["id"] == q("quotation_id"):
                    return 200, {"license_no": p["license_no"], "total_price": p["total_price"],
                                 "rewards": p["rewards"], "branch_name": shop["branch_name"],
                                 "branch_phone": self.data["branch_phone"], "company": p["company"],
                                 "insure_at": p["insure_at"]}
            raise ApiError(404, "保单不存在")
        if method == "GET" and path == "vehicles/quotation_list_url":
            return 200, {"quotation_list_url": self.base_url + "/pages/quotations"}
        if method == "POST" and path == "android_info":
            self.devices.append(body)
            return 204, None
        if method == "POST" and path == "devices/heartbeat":
            return 204, None
        m = re.fullmatch(r"vehicles/([^/]+)/(tags|basic_info|owner_info|history|history_notes)(?:/([^/]+))?", path)
        if not m:
            raise ApiError(404, "接口不存在")
        v = self.vehicle(m.group(1))
        what, note_id = m.group(2), m.group(3)
        if what == "tags" and method in ("POST", "DELETE"):
            for tag_id in body.get("tag_ids", []):
                if method == "POST" and tag_id not in v["tag_ids"]:
                    v["tag_ids"].append(tag_id)
                if method == "DELETE" and tag_id in v["tag_ids"]:
                    v["tag_ids"].remove(tag_id)
            return 200, self.tags_of(v)
        if what == "basic_info" and method == "GET":
            return 200, {"name": v["license_no"], "type": "car", "image_url": v["image_url"]}
        if what == "owner_info" and method == "GET":
            return 200, v["owner"]
        if what == "owner_info" and method == "PUT":
            v["owner"] = {k: body.get(k) for k in ("name", "phone", "birthday")}
            return 200, v["owner"]
        if what == "history" and method == "GET":
            limit = int(q("limit") or 365)
            return 200, sorted(v["history"], key=lambda h: h["visited_time"], reverse=True)[:limit]
        if what == "history_notes" and method == "POST" and note_id is None:
            for h in v["history"]:
                if h["visited_time"] == body.get("visited_time"):
                    h["note_id"], h["note"] = "added%d" % self.next_note, body.get("note")
                    self.next_note += 1
                    return 200, h
            raise ApiError(404, "到店记录不存在")
        if what == "history_notes" and method in ("PUT", "DELETE") and note_id is not None:
            for h in v["history"]:
                if h["note_id"] == note_id:
                    if method == "PUT":
                        h["note"] = body.get("note")
                    else:
                        h["note_id"], h["note"] = None, None
                    return 204, None
            raise ApiError(404, "备注不存在")
        raise ApiError(405, "不支持的请求")

    def page(self, path, query):
        if path == "/pages/quote":
            plate = query.get("license_no", [""])[0]
            reward = self.data["rewards"].get(plate)
            premium = reward["premium"] if reward else "暂无报价"
            return ("<html><head><title>%s 报价</title></head><body><h1>%s</h1><p>保费：%s</p>"
                    "<input type=\"file\" accept=\"image/*\"><a href=\"/files/quote-%s.txt\" download>下载报价单</a>"
                    "</body></html>") % (html.escape(plate), html.escape(plate), html.escape(premium), quote(plate))
        if path == "/pages/quotations":
            items = "".join("<li>%s %s</li>" % (html.escape(p["license_no"]), html.escape(p["premium"]))
                            for p in self.data["policies"])
            return "<html><head><title>报价列表</title></head><body><ul>%s</ul></body></html>" % items
        return None


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status
        self.message = message


def handler_for(backend):
    class Handler(BaseHTTPRequestHandler):
        def log_message(self, fmt, *args):
            pass

        def send(self, status, payload, content_type="application/json; charset=utf-8"):
            self.send_response(status)
            if payload is None:
                self.send_header("Content-Length", "0")
                self.end_headers()
                return
            data = payload if isinstance(payload, bytes) else (
                payload.encode("utf-8") if isinstance(payload, str) else json.dumps(payload, ensure_ascii=False).encode("utf-8"))
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def shop(self):
            auth = self.headers.get("Authorization", "")
            if auth.startswith("Basic "):
                try:
                    key = base64.b64decode(auth[6:]).decode("utf-8").split(":", 1)[0]
                except ValueError:
                    key = ""
                if key in backend.keys:
                    return backend.keys[key]
            raise ApiError(401, "设备未激活或密钥无效")

        def handle_any(self):
            url = urlparse(self.path)
            query = parse_qs(url.query, keep_blank_values=True)
            try:
                if url.path.startswith("/pages/"):
                    page = backend.page(url.path, query)
                    if page is None:
                        raise ApiError(404, "页面不存在")
                    return self.send(200, page, "text/html; charset=utf-8")
                if url.path.startswith("/files/"):
                    return self.send(200, ("报价单 " + url.path[len("/files/"):] + "\n").encode("utf-8"),
                                     "application/octet-stream")
                if not url.path.startswith("/api/v1/"):
                    raise ApiError(404, "接口不存在")
                length = int(self.headers.get("Content-Length") or 0)
                body = json.loads(self.rfile.read(length) or b"{}") if length else {}
                path = url.path[len("/api/v1/"):]
                if self.command == "POST" and path == "devices/activation":
                    status, payload = backend.activate(body)
                else:
                    status, payload = backend.call(self.shop(), self.command, path, query, body)
                self.send(status, payload)
            except ApiError as e:
                self.send(e.status, {"message": e.message})
            except (ValueError, KeyError) as e:
                self.send(400, {"message": "请求格式错误：%s" % e})

        do_GET = do_POST = do_PUT = do_DELETE = handle_any

    return Handler


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=18080)
    parser.add_argument("--data", default=DATA)
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    backend = Backend(data, "http://127.0.0.1:%d" % args.port)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), handler_for(backend))
    print("backend stand-in on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
