# Stand-in for the band maker's servers (app/firmware update check, profile upload, device unbind),
# which can't be had. State lives in memory, seeded from a JSON file:
#   python3 stubs/server/server.py --port 8765 --data stubs/server/seed.json
# GET /update -> {"app_version", "firmware_version", "third_update"}
# POST /profile (JSON) stores the profile; GET /profile shows it ({} before any upload)
# POST /unbind {"mac"} -> {"result": 1} when the MAC was bound and is now removed, else 0
# GET /bound -> {"bound": [MACs]}
import argparse
import json
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def reply(self, obj):
        body = json.dumps(obj).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        s = self.server.state
        if self.path == "/update":
            self.reply({k: s[k] for k in ("app_version", "firmware_version", "third_update")})
        elif self.path == "/profile":
            self.reply(s["profile"])
        elif self.path == "/bound":
            self.reply({"bound": s["bound"]})
        else:
            self.send_error(404)

    def do_POST(self):
        s = self.server.state
        data = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        if self.path == "/profile":
            s["profile"] = data
            self.reply({"result": 1})
        elif self.path == "/unbind":
            mac = data.get("mac")
            bound = mac in s["bound"]
            if bound:
                s["bound"].remove(mac)
            self.reply({"result": 1 if bound else 0})
        else:
            self.send_error(404)


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--data", required=True)
    a = p.parse_args()
    server = HTTPServer(("127.0.0.1", a.port), Handler)
    with open(a.data) as f:
        server.state = json.load(f)
    server.state["profile"] = {}
    print("server on 127.0.0.1:%d" % a.port, flush=True)
    server.serve_forever()
