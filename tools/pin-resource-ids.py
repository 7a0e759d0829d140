#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource in
src/main/res the id that src/main/java/com/huaban/R.java (first-commit code) gives it.
Run it after adding or removing a resource: python3 tools/pin-resource-ids.py"""
import os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(root, "src/main/res")
r_java = open(os.path.join(root, "src/main/java/com/huaban/R.java"), encoding="utf-8").read()

pinned = {}  # type -> {name: id}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", r_java, re.S):
    pinned[block.group(1)] = dict(re.findall(r"int (\w+)=(0x[0-9a-f]+);", block.group(2)))

found = {}   # type -> {R.java name: name in res} (a style's dots stand as _ in R.java)
def add(kind, name):
    found.setdefault(kind, {})[name.replace(".", "_")] = name

layout_ids = set()
for folder in sorted(os.listdir(res)):
    path = os.path.join(res, folder)
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(path)):
        if kind == "values":
            if f in ("public.xml", "ids.xml"):
                continue
            text = open(os.path.join(path, f), encoding="utf-8").read()
            for tag, name in re.findall(r"<(string|color|dimen|style|drawable|integer|bool|string-array|integer-array|array|attr|declare-styleable)\s+name=\"([^\"]+)\"", text):
                add({"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag), name)
            for t, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text) + \
                           [(t, n) for n, t in re.findall(r"<item\s+name=\"([^\"]+)\"\s+type=\"(\w+)\"", text)]:
                add(t, name)
        else:
            add(kind, f.split(".")[0])
            if f.endswith(".xml"):
                layout_ids.update(re.findall(r"@\+id/(\w+)", open(os.path.join(path, f), encoding="utf-8").read()))

ids = sorted(i for i in layout_ids | set(found.get("id", {})) if i in pinned.get("id", {}))
with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin-resource-ids.py -->\n<resources>\n')
    for i in ids:
        out.write('    <item type="id" name="%s"/>\n' % i)
    out.write("</resources>\n")
found["id"] = {i: i for i in ids}

with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin-resource-ids.py: ids from R.java -->\n<resources>\n')
    for kind in sorted(found):
        for name in sorted(found[kind]):
            rid = pinned.get(kind, {}).get(name)
            if rid:
                out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, found[kind][name], rid))
            elif kind != "id":
                print("not in R.java: %s/%s" % (kind, name), file=sys.stderr)
    out.write("</resources>\n")
