#!/usr/bin/env python3
"""List the injector interfaces the Hilt bases cast generatedComponent() to, with their methods.
Usage: di_injectors.py SRC_ROOT  -> lines: interface-FQN method param-FQN kind(activity|fragment|service|?)"""
import os, re, sys, json
root = sys.argv[1]
files = {}
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(('.java', '.kt')) and '.2.' not in f:
            files[os.path.join(d, f)] = None
def read(p): return open(p, encoding='utf-8').read()
def fq_of(name, s, pkg):
    imps = dict((m.split('.')[-1], m) for m in re.findall(r'^import\s+([\w.]+)', s, re.M))
    if '.' in name: return name
    return imps.get(name, (pkg + '.' + name) if pkg else name)
ifaces = set()
for p in files:
    s = read(p)
    pkg = (re.search(r'^package\s+([\w.]+)', s, re.M) or [None, ''])[1]
    for m in re.finditer(r'\(\(?([A-Za-z0-9_.]+)\) *generatedComponent\(\)|generatedComponent\(\)\)? as ([A-Za-z0-9_.]+)', s):
        f = fq_of(m.group(1) or m.group(2), s, pkg)
        if not f.startswith('dagger.'):
            ifaces.add(f)
out = []
for fq in sorted(ifaces):
    base = os.path.join(root, *fq.split('.'))
    p = base + '.java' if os.path.exists(base + '.java') else base + '.kt' if os.path.exists(base + '.kt') else None
    if not p:
        out.append((fq, None, None)); continue
    s = read(p); pkg = fq.rsplit('.', 1)[0]
    for m in re.finditer(r'(?:void|fun)\s+(\w+)\s*\(\s*(?:(\w+(?:\.\w+)*)\s+\w+|\w+\s*:\s*(\w+(?:\.\w+)*))\s*\)', s):
        t = m.group(2) or m.group(3)
        out.append((fq, m.group(1), fq_of(t, s, pkg)))
for r in out: print(*r)
