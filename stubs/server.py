#!/usr/bin/env python3
# A small stand-in for the app's unreachable servers (accounts, content, media, payment), for tests
# only. Python 3 standard library. It keeps its state in memory, starting from stubs/seed.json, and
# answers from that state: logins, tokens, profiles, chapters and exercises, media files, orders.
# GET /__state (any host) shows what it holds or recorded; POST /__reset reloads the seed.
# Usage: server.py CERT KEY [SEED] [PORT] | server.py --hosts; stubs/run.sh makes the certificate and starts it.
import base64, copy, html, json, os, random, secrets, ssl, string, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

ACCOUNTS = {"auth.example", "www.platform.example", "portal.example"}
CONTENT = {"www.api-host.example", "www.content-server.example", "learning-server.example"}
MEDIA = {"media.example", "media.learning-portal.example", "www.content.example", "www.media-host.example",
         "www.app-assets.example", "rzp-mobile.s3.amazonaws.com"}
PAYMENT = {"api.learning-portal.example", "orders.learning-portal.example", "api.razorpay.com"}

SEED_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")
LOCK = threading.RLock()
SEED, S = {}, {}


def reset():
    with open(SEED_FILE, encoding="utf-8") as f:
        SEED.clear(); SEED.update(json.load(f))
    S.clear()
    S.update(users=copy.deepcopy(SEED["users"]), tokens={}, otps={}, outbox=[], feedback=[], typing=[],
             orders=[], payments=[], payment_errors=[])


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def new_password():
    return "".join(random.choice(string.ascii_letters + string.digits) for _ in range(8))


def user_by(key, value):
    value = (value or "").strip().lower()
    return next((u for u in S["users"] if value and u[key].lower() == value), None)


def public(u):
    return {k: v for k, v in u.items() if k != "password"}


def send(kind, to, text):
    S["outbox"].append({"kind": kind, "to": to, "text": text, "time": now()})


# ---- accounts -------------------------------------------------------------------------------
def login(p, _):
    u = user_by("email", p.get("email")) or user_by("mobile", p.get("email"))
    if u and u["password"] == p.get("password"):
        return {"status": "1", "msg": "Login successful", "data": [public(u)]}
    return {"status": "0", "msg": "Invalid email or password"}


def token(p, _):
    u = user_by("users_id", p.get("userid"))
    if not u:
        return {"res": "false", "msg": "User not found"}
    S["tokens"][u["users_id"]] = t = secrets.token_hex(16)  # a new login ends the user's older session
    return {"res": "true", "msg": "Token issued", "token": t}


def cannot_register(p):  # the reason a new account with these name, email and mobile cannot be made, or None
    return ("Name, email and mobile are required" if not all(p.get(k, "").strip() for k in ("name", "email", "mobile")) else
            "Email is already registered" if user_by("email", p["email"]) else
            "Mobile number is already registered" if user_by("mobile", p["mobile"]) else None)


def send_otp(p, _):
    if cannot_register(p):
        return {"status": "0", "msg": cannot_register(p)}
    mobile = p["mobile"].strip()
    S["otps"][mobile] = otp = "%06d" % random.randint(0, 999999)
    send("sms", mobile, "Your Real English OTP is %s" % otp)
    return {"status": "1", "msg": "OTP sent to your mobile", "otp": otp}


def registration(p, _):
    if "users_id" in p:
        return update_profile(p)
    if cannot_register(p):
        return {"status": "0", "msg": cannot_register(p)}
    email, mobile, name = p["email"].strip(), p["mobile"].strip(), p["name"].strip()
    if not p.get("otp") or S["otps"].get(mobile) != p["otp"].strip():  # the code sent to this mobile by sendOtp
        return {"status": "0", "msg": "Invalid OTP"}
    u = {"users_id": str(max([int(x["users_id"]) for x in S["users"]] + [100]) + 1), "name": name, "email": email,
         "mobile": mobile, "password": new_password(), "state": "", "district": "", "city": "", "school_name": "",
         "order_status": "unpaid"}
    S["users"].append(u)
    S["otps"].pop(mobile, None)
    send("mail", email, "Welcome to Real English. Your password is %s" % u["password"])
    return {"status": "1", "msg": "Registration successful. Your password has been sent to your email"}


def update_profile(p):
    u = user_by("users_id", p.get("users_id"))
    if not u:
        return {"status": "0", "msg": "User not found"}
    new, other = p.get("newpassword", ""), user_by("mobile", p.get("mobile"))
    msg = ("Current password is incorrect" if new and p.get("currentpassword") != u["password"] else
           "New password and confirm password do not match" if new != p.get("confirmPassword", "") else
           "Mobile number is already registered" if other and other is not u else None)
    if msg:
        return {"status": "0", "msg": msg}
    for k in ("name", "mobile", "state", "district", "city", "school_name"):
        if k in p:
            u[k] = p[k].strip()
    if new:
        u["password"] = new
    return {"status": "1", "msg": "Profile updated successfully", "data": public(u)}


def forgot_password(p, _):
    u = user_by("email", p.get("email"))
    if not u:
        return {"status": "0", "msg": "Email is not registered"}
    u["password"] = new_password()
    send("mail", u["email"], "Your new Real English password is %s" % u["password"])
    return {"status": "1", "msg": "A new password has been sent to your email"}


def find_place(level, name):  # level 1: districts of a state, 2: cities of a district, 3: schools of a city
    nodes = [SEED["places"]]
    for _ in range(level - 1):
        nodes = [child for n in nodes for child in n.values()]
    return next((n[k] for n in nodes for k in n if k.lower() == (name or "").strip().lower()), None)


def places(level, param, list_key, item_key, what):
    def handler(p, _):
        found = SEED["places"] if level == 0 else find_place(level, p.get(param))
        if not found:
            return {"status": "0", "msg": "No %s found" % what}
        return {"status": "1", list_key: [{item_key: n} for n in found]}
    return handler


# ---- content --------------------------------------------------------------------------------
def authed(p):
    u = user_by("users_id", p.get("userid"))
    return bool(u and p.get("token") and S["tokens"].get(u["users_id"]) == p["token"])


def error(status, msg):
    return {"status": status, "msg": msg, "message": msg}


def needs_login(fn):
    def handler(p, req):
        return fn(p, req) if authed(p) else error("-2", "Your session has expired. Please log in again")
    return handler


def groups(p, tile=None):
    label = p.get("label", "").strip()
    return [g for g in SEED["content"] if g["chapter"] == p.get("chapter") and g["category"] == p.get("category")
            and (tile is None or g["type"].lower() == tile.lower()) and (label in ("", "null") or g["label"] == label)]


def items(tile):
    @needs_login
    def handler(p, _):
        t = tile or p.get("type", "")
        data = [it for g in groups(p, t) for it in g["items"]] if t else []
        return {"status": "0", "data": data} if data else error("1", "Data not found")
    return handler


@needs_login
def types(p, _):
    found = groups(dict(p, label=""))
    if not found:
        return error("1", "Data not found")
    return {"status": "0", "data": {"type": [{"type": g["type"], "label": g["label"]} for g in found]}}


@needs_login
def chapters(p, _):
    return {"status": "0", "data": SEED["chapters"]}


@needs_login
def sections(p, _):
    if not any(c["chap_id"] == p.get("chapter") for c in SEED["chapters"]):
        return error("1", "No sections found for this chapter")
    return {"status": "0", "data": SEED["sections"]}


def feedback(p, _):
    text = p.get("feedback", "").strip()
    if not user_by("users_id", p.get("userId")) or not text:
        return {"status": "1", "message": "Please write your feedback" if not text else "User not found"}
    S["feedback"].append({"userId": p["userId"], "feedback": text, "appId": p.get("appId", ""), "time": now()})
    return {"status": "0", "message": "Thank you for your feedback"}


def insert_typing(p, _):
    if not user_by("users_id", p.get("userId")):
        return error("1", "User not found")
    S["typing"].append({"userId": p["userId"], "qid": p.get("qid", ""), "typing": p.get("typing", ""), "time": now()})
    return {"status": "0", "msg": "Answer saved", "message": "Answer saved"}


def draw(p, _):
    item = next((it for g in SEED["content"] if g["type"] == "canvas" for it in g["items"] if it["id"] == p.get("id")), None)
    if not item:
        return 404, "text/html", b"<html><body>Drawing not found</body></html>"
    page = ("<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'><title>%s</title></head>"
            "<body><p>%s</p><input type='color' id='c' value='#ff0000'><canvas id='d' width='300' height='300' "
            "style='border:1px solid #999'></canvas><script>var d=document.getElementById('d'),x=d.getContext('2d');"
            "d.onclick=function(e){x.fillStyle=document.getElementById('c').value;x.fillRect(e.offsetX-10,e.offsetY-10,20,20);};"
            "</script></body></html>") % (item["id"], html.escape(item["question"]))
    return 200, "text/html; charset=utf-8", page.encode()


# ---- payment --------------------------------------------------------------------------------
def price(p, _):
    pr = SEED["price"]
    if p.get("appid") != pr["appid"]:
        return {"res": "false", "msg": "No price found for this app"}
    return {"res": "true", "msg": "Price", "data": {"id": pr["id"], "price": pr["price"]}}


def coupon(p, _):
    code = p.get("coupon", "").strip().upper()
    c = next((c for c in SEED["coupons"] if c["code"].upper() == code and c["appid"] == p.get("appid")), None)
    if not c:
        return {"res": "false", "msg": "Invalid coupon code"}
    return {"res": "true", "msg": "Coupon applied", "data": {"coupon": c["code"], "payable-amount": c["payable-amount"]}}


def razorpay_order(p, req):
    auth = req.headers.get("Authorization", "")
    try:
        key = base64.b64decode(auth[6:], validate=True).decode().split(":")[0] if auth.startswith("Basic ") else ""
    except ValueError:
        key = ""
    if not key:
        return 401, {"error": {"code": "BAD_REQUEST_ERROR", "description": "The api key provided is invalid"}}
    if not p.get("amount", "").isdigit() or int(p["amount"]) < 100:
        return 400, {"error": {"code": "BAD_REQUEST_ERROR", "description": "The amount must be atleast INR 1.00"}}
    amount = int(p["amount"])
    order = {"id": "order_" + "".join(random.choice(string.ascii_letters + string.digits) for _ in range(14)),
             "entity": "order", "amount": amount, "amount_paid": 0, "amount_due": amount,
             "currency": p.get("currency", "INR"), "receipt": p.get("receipt", ""), "status": "created",
             "attempts": 0, "notes": [], "created_at": int(time.time())}
    S["orders"].append(dict(order, key_id=key))
    return order


def order_paid(p, _):
    u = user_by("users_id", p.get("userid"))
    if not u:
        return {"res": "false", "msg": "User not found"}
    S["payments"].append(dict(p, time=now()))
    if p.get("orderstatus") == "paid":
        u["order_status"] = "paid"
        for o in S["orders"]:
            if o["id"] == p.get("orderid"):
                o.update(status="paid", amount_paid=o["amount"], amount_due=0)
    return {"res": "true", "msg": "Payment successful. All chapters are unlocked"}


def order_error(p, _):
    S["payment_errors"].append(dict(p, time=now()))
    return {"res": "true", "msg": "Payment failed. Please try again"}


# ---- media: small files made in code --------------------------------------------------------
def png(seed):
    r, g, b = zlib.crc32(seed.encode()).to_bytes(4, "big")[:3]
    raw = b"".join(b"\x00" + bytes((r, g, b)) * 16 for _ in range(16))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def wav():
    data = b"\x80" * 4000  # half a second of silence, 8 kHz mono 8 bit
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, 8000, 8000, 1, 8)
            + b"data" + struct.pack("<I", len(data)) + data)


def mp3():
    return (b"\xff\xfb\x90\x64" + b"\x00" * 413) * 38  # silent MPEG-1 layer III frames, 128 kbit/s, about 1 s


def mp4():
    ftyp = b"ftypisom" + struct.pack(">I", 512) + b"isomiso2mp41"
    return struct.pack(">I", len(ftyp) + 4) + ftyp + struct.pack(">I", 8) + b"mdat"  # header boxes only


def pdf(title):
    text = "BT /F1 18 Tf 40 780 Td (%s) Tj ET" % title.replace("(", "").replace(")", "").replace("\\", "")
    objs = ["<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text), "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = b"%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (i, o.encode())
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offsets)
    return out + b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)


def media(path):
    ext = os.path.splitext(path.lower())[1]
    folders = set(path.lower().split("/")[:-1])
    if ext in (".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp") or folders & {"images", "image", "img", "assets"}:
        return 200, "image/png", png(path)
    if ext in (".mp3", ".m4a", ".aac"):
        return 200, "audio/mpeg", mp3()
    if ext == ".wav":
        return 200, "audio/wav", wav()
    if ext in (".mp4", ".m4v", ".3gp"):
        return 200, "video/mp4", mp4()
    if ext == ".pdf":
        return 200, "application/pdf", pdf(os.path.basename(path))
    return 404, "text/plain", b"Not found"


# ---- dispatch -------------------------------------------------------------------------------
ROUTES = {
    ("accounts", "auth_userTest"): login, ("accounts", "token"): token, ("accounts", "registration"): registration,
    ("accounts", "sendOtp"): send_otp, ("accounts", "forgotPassword"): forgot_password,
    ("accounts", "getStateList"): places(0, None, "StateName", "state", "state"),
    ("accounts", "getDistrictList"): places(1, "state", "DistrictName", "district", "district"),
    ("accounts", "getCityList"): places(2, "district", "data", "city", "city"),
    ("accounts", "getSchoolList"): places(3, "city", "data", "schoolname", "school"),
    ("content", "chapter.php"): chapters, ("content", "section.php"): sections, ("content", "type.php"): types,
    ("content", "quetions.php"): items(None), ("content", "questionFill.php"): items("fib"),
    ("content", "match.php"): items("mch"), ("content", "canvas.php"): items("canvas"),
    ("content", "imgAns.php"): items("ImgAns"), ("content", "parichey.php"): items("parichay"),
    ("content", "sortQuestions.php"): items("srt"), ("content", "request_typing.php"): items("typing"),
    ("content", "video.php"): items("vid"), ("content", "audio.php"): items("audioUpload"),
    ("content", "worksheet.php"): items("writing"), ("content", "feedback.php"): feedback,
    ("content", "insert_typing.php"): insert_typing, ("content", "draw.php"): draw,
    ("payment", "price"): price, ("payment", "coupon-code"): coupon, ("payment", "orders"): razorpay_order,
    ("payment", "order"): order_paid, ("payment", "order-error"): order_error,
}


def group(host):
    return next((n for n, hosts in (("accounts", ACCOUNTS), ("content", CONTENT), ("media", MEDIA), ("payment", PAYMENT))
                 if host in hosts), None)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.handle_any()

    do_POST = do_HEAD = do_GET

    def handle_any(self):
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        if body.lstrip().startswith("{"):
            params.update({k: str(v) for k, v in json.loads(body).items()})
        elif body:
            params.update(parse_qsl(body, keep_blank_values=True))
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        path = url.path.rstrip("/")
        with LOCK:
            if path == "/__state":
                return self.reply(200, "application/json", json.dumps(S, indent=1).encode())
            if path == "/__reset" and self.command == "POST":
                reset()
                return self.reply(200, "application/json", b'{"reset":"true"}')
            g = group(host)
            fn = ROUTES.get((g, path.rsplit("/", 1)[-1]), lambda p, req: (404, {"status": "404", "msg": "Not found"}))
            out = media(path) if g == "media" and self.command in ("GET", "HEAD") else fn(params, self)
        out = (200, out) if isinstance(out, dict) else out  # a dict, (code, dict) or (code, type, bytes)
        if len(out) == 2:
            out = (out[0], "application/json; charset=utf-8", json.dumps(out[1]).encode())
        self.reply(*out)

    def reply(self, code, ctype, data):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", "no-store")  # Volley must not answer a later request from its cache
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def finish_request(self, request, client_address):  # TLS handshake in the connection's own thread
        super().finish_request(self.tls.wrap_socket(request, server_side=True), client_address)

    def handle_error(self, request, client_address):
        sys.stderr.write("connection from %s failed: %s\n" % (client_address[0], sys.exc_info()[1]))


if __name__ == "__main__":
    if sys.argv[1:] == ["--hosts"]:  # run.sh puts these into the certificate and the hosts file
        sys.exit(print(" ".join(sorted(ACCOUNTS | CONTENT | MEDIA | PAYMENT))))
    cert, key = sys.argv[1], sys.argv[2]
    SEED_FILE = sys.argv[3] if len(sys.argv) > 3 else SEED_FILE
    reset()
    server = Server(("127.0.0.1", int(sys.argv[4]) if len(sys.argv) > 4 else 443), Handler)
    server.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.tls.load_cert_chain(cert, key)
    print("stub server listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
