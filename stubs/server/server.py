# Plain stand-in for the GPS platform server: answers the app's NBAPI calls and the mileage/fuel
# report from data.json (beside this file, or the path in env GPS_DATA), read at each request.
# Usage: python3 stubs/server/server.py [port]   (default 89, binds 127.0.0.1)
import json
import math
import os
import sys
import threading
import time
from datetime import datetime, timedelta, timezone
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = os.environ.get("GPS_DATA") or os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
REPORT_METHOD = "exreport"
CHINA = timezone(timedelta(hours=8))
LOCK = threading.Lock()
VEHICLE_FIELDS = ["id", "name", "gprs", "mobile", "mobileId", "phone", "av", "online", "lat", "lng",
	"lat_xz", "lng_xz", "dir", "veo", "state", "recvt", "gpst", "posinfo", "temp", "oil", "p1", "p2",
	"oil1", "oil2", "dis", "totaldistance", "temp1", "temp2", "temp3", "temp4", "overdueDays"]
POINT_FIELDS = ["lat", "lng", "lat_xz", "lng_xz", "dir", "gpst", "posinfo", "recvt", "state", "temp",
	"oil", "p1", "p2", "oil1", "oil2", "veo", "dis", "totaldistance"]


def load():
	with open(DATA, encoding="utf-8") as f:
		return json.load(f)


def dumps(o, ind=""):
	# one line per record: objects and lists that hold only plain values stay on one line
	plain = lambda v: not isinstance(v, (dict, list))
	if isinstance(o, dict) and o and not all(plain(v) for v in o.values()):
		items = [ind + " " + json.dumps(k, ensure_ascii=False) + ": " + dumps(v, ind + " ") for k, v in o.items()]
		return "{\n" + ",\n".join(items) + "\n" + ind + "}"
	if isinstance(o, list) and o and not all(plain(v) for v in o):
		return "[\n" + ",\n".join(ind + " " + dumps(v, ind + " ") for v in o) + "\n" + ind + "]"
	return json.dumps(o, ensure_ascii=False, separators=(",", ":"))


def save(data):
	with open(DATA, "w", encoding="utf-8") as f:
		f.write(dumps(data) + "\n")


def now_ms():
	return int(time.time() * 1000)


def to_ms(s):
	# "yyyy-MM-dd HH:mm:ss" in China time, or milliseconds
	s = str(s).strip()
	if s.lstrip("-").isdigit():
		return int(s)
	for fmt in ("%Y-%m-%d %H:%M:%S", "%Y-%m-%d %H:%M", "%Y-%m-%d"):
		try:
			return int(datetime.strptime(s, fmt).replace(tzinfo=CHINA).timestamp() * 1000)
		except ValueError:
			pass
	raise ValueError(s)


def vehicles_of(user):
	return [v for g in user["groups"] for v in g["vehicles"]]


def all_vehicles(data):
	return [v for u in data["users"] for v in vehicles_of(u)]


def find_vehicle(data, vid):
	return own_vehicle(all_vehicles(data), vid)


def asker(data, p):
	# (user or None, vehicles the asker may see), or None for a wrong key
	key = p.get("key", "")
	uid = p.get("uid", "")
	for u in data["users"]:
		if u["key"] == key and (key == "experience" or str(u["uid"]) == uid):
			return u, vehicles_of(u)
	v = find_vehicle(data, p.get("vid", ""))
	if v is not None and v.get("key") and v["key"] == key:
		return None, [v]
	return None


def vehicle_json(v):
	return {k: v[k] for k in VEHICLE_FIELDS}


def own_vehicle(vs, vid):
	for v in vs:
		if str(v["id"]) == str(vid):
			return v
	return None


def distance_m(lat1, lng1, lat2, lng2):
	r = 6371000.0
	a1, a2 = math.radians(lat1), math.radians(lat2)
	dl, dg = a2 - a1, math.radians(lng2 - lng1)
	h = math.sin(dl / 2) ** 2 + math.cos(a1) * math.cos(a2) * math.sin(dg / 2) ** 2
	return 2 * r * math.asin(min(1.0, math.sqrt(h)))


def points_in(data, vid, b, e, field="gpst"):
	pts = [pt for pt in data.get("tracks", {}).get(str(vid), []) if b <= to_ms(pt[field]) <= e]
	pts.sort(key=lambda pt: to_ms(pt[field]))
	return pts


def group_tree(u, counts):
	out = []
	for g in u["groups"]:
		o = {"id": g["id"], "name": g["name"]}
		if counts:
			o["onlines"] = len([v for v in g["vehicles"] if v["online"]])
			o["total"] = len(g["vehicles"])
		o["vehicles"] = [vehicle_json(v) for v in g["vehicles"]]
		out.append(o)
	return out


def find_marker(u, mid):
	for g in u["markerGroups"]:
		for m in g["markers"]:
			if str(m["id"]) == str(mid):
				return g, m
	return None, None


def find_marker_group(u, gid):
	for g in u["markerGroups"]:
		if str(g["id"]) == str(gid):
			return g
	return None


FAIL = {"success": False}


def nbapi(p):
	method = p.get("method", "")
	data = load()
	if method == "experience":
		for u in data["users"]:
			if u["key"] == "experience":
				return {"success": True, "groups": group_tree(u, False)}
		return FAIL
	who = asker(data, p)
	if who is None:
		return FAIL
	user, vs = who
	if method == "loadVehicleTreeInUser":
		if user is None:
			return FAIL
		mids = set(v["mobileId"] for v in vs)
		cmds = [c for c in data.get("commands", []) if c["mobileId"] in mids]
		return {"success": True, "groups": group_tree(user, True), "timestamp": now_ms(), "cmd": cmds}
	if method == "loadVehiclesByRangeInUser":
		me = own_vehicle(vs, p.get("vid", ""))
		if me is None:
			return FAIL
		lat, lng = float(p.get("lat", me["lat"] + me["lat_xz"])), float(p.get("lng", me["lng"] + me["lng_xz"]))
		radius = float(p.get("radius", "1e9"))
		maxnum = int(float(p.get("maxnum", "1000")))
		dist = lambda v: distance_m(lat, lng, v["lat"] + v["lat_xz"], v["lng"] + v["lng_xz"])
		near = sorted([v for v in vs if dist(v) <= radius], key=dist)[:maxnum]
		if me not in near:
			near = near[:max(maxnum - 1, 0)] + [me]
		near.sort(key=dist)
		return {"success": True, "data": [vehicle_json(v) for v in near], "timestamp": now_ms()}
	if method == "loadVehiclesInVehicle":
		me = own_vehicle(vs, p.get("vid", ""))
		if me is None:
			return FAIL
		return {"success": True, "data": [vehicle_json(me)], "timestamp": now_ms()}
	if method == "loadMarkerTreeInUser":
		if user is None:
			return FAIL
		out = []
		for g in user["markerGroups"]:
			ms = [{"id": m["id"], "gid": g["id"], "name": m["name"], "remark": m["remark"], "lat": m["lat"],
				"lng": m["lng"], "icon": m["icon"]} for m in g["markers"]]
			out.append({"id": g["id"], "name": g["name"], "op": True, "markers": ms})
		return {"success": True, "data": out}
	if method in ("addMarker", "updateMarker", "deleteMarker"):
		if user is None:
			return FAIL
		with LOCK:
			data = load()
			user = [u for u in data["users"] if u["uid"] == user["uid"]][0]
			if method == "addMarker":
				g = find_marker_group(user, p.get("gid", ""))
				if g is None:
					return FAIL
				mid = max([m["id"] for u in data["users"] for mg in u["markerGroups"] for m in mg["markers"]] + [0]) + 1
				g["markers"].append({"id": mid, "name": p.get("name", ""), "remark": p.get("remark", ""),
					"lat": float(p["lat"]), "lng": float(p["lng"]), "icon": "flag"})
				save(data)
				return {"success": True, "mid": mid}
			g, m = find_marker(user, p.get("mid", ""))
			if m is None:
				return FAIL
			if method == "deleteMarker":
				g["markers"].remove(m)
				save(data)
				return {"success": True}
			ng = find_marker_group(user, p.get("gid", g["id"]))
			if ng is None:
				return FAIL
			m["name"] = p.get("name", m["name"])
			m["remark"] = p.get("remark", m["remark"])
			m["lat"] = float(p.get("lat", m["lat"]))
			m["lng"] = float(p.get("lng", m["lng"]))
			if ng is not g:
				g["markers"].remove(m)
				ng["markers"].append(m)
			save(data)
			return {"success": True, "mid": m["id"]}
	if method == "loadOBD":
		me = own_vehicle(vs, p.get("vid", ""))
		if me is None:
			return FAIL
		# a vehicle without OBD records: success with no data
		obd = data.get("obd", {}).get(str(me["id"]), {"type": 0, "records": []})
		recs = sorted(obd["records"], key=lambda r: to_ms(r["time"]), reverse=True)
		offset = int(float(p.get("offsetTime", "0") or 0))
		if offset > 0:
			recs = [r for r in recs if to_ms(r["time"]) < offset]
		recs = recs[:int(float(p.get("length", "1") or 1))]
		return {"success": True, "type": obd["type"], "data": recs}
	if method == "loadHistory":
		me = own_vehicle(vs, p.get("vid", ""))
		if me is None:
			return FAIL
		# timeorder 0 (the app's "by GPS time" box): by GPS time, else by receive time
		field = "gpst" if p.get("timeorder") == "0" else "recvt"
		pts = points_in(data, me["id"], int(p["bTime"]), int(p["eTime"]), field)
		stop = user.get("stopAlarmTime", 30) if user else 30
		return {"success": True, "stopAlarmTime": stop, "history": [{k: pt[k] for k in POINT_FIELDS} for pt in pts]}
	return None


def report(p):
	data = load()
	b, e = to_ms(p.get("btime", "0")), to_ms(p.get("etime", str(now_ms())))
	out = []
	for vid in [s.strip() for s in p.get("pids", "").split(",") if s.strip()]:
		pts = points_in(data, vid, b, e)
		km, oil = 0.0, 0.0
		if pts:
			km = float(pts[-1]["totaldistance"]) - float(pts[0]["totaldistance"])
		for a, c in zip(pts, pts[1:]):
			if c["oil"] < a["oil"]:
				oil += a["oil"] - c["oil"]
		out.append({"vid": int(vid), "alldistance": "%.2f" % km, "oil": "%.2f" % oil})
	return {"drList": out}


class Handler(BaseHTTPRequestHandler):
	def params(self):
		parts = urlsplit(self.path)
		p = dict(parse_qsl(parts.query, keep_blank_values=True))
		n = int(self.headers.get("Content-Length") or 0)
		body = self.rfile.read(n) if n else b""
		ctype = self.headers.get("Content-Type", "")
		if body and ctype.startswith("multipart/form-data"):
			msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
			for part in msg.iter_parts():
				name = part.get_param("name", header="content-disposition")
				if name and part.get_filename() is None:
					p[name] = part.get_payload(decode=True).decode(part.get_content_charset() or "utf-8")
		elif body:
			p.update(parse_qsl(body.decode("utf-8"), keep_blank_values=True))
		return parts.path, p

	def handle_any(self):
		path, p = self.params()
		res = None
		try:
			if path == "/gpsonline/NBAPI":
				res = nbapi(p)
			elif path == "/" + REPORT_METHOD + "/phoneVehicleAction_boil.action":
				res = report(p)
		except (KeyError, ValueError) as ex:
			res = {"success": False, "error": str(ex)}
		if res is None:
			self.send_error(404)
			return
		out = json.dumps(res, ensure_ascii=False).encode("utf-8")
		self.send_response(200)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(out)))
		self.end_headers()
		self.wfile.write(out)

	do_GET = handle_any
	do_POST = handle_any


if __name__ == "__main__":
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 89
	ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
