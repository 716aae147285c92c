#!/usr/bin/env python3
"""Point di/ApplicationComponents.java's names at the tree classes: map.txt lines 'A -> B'."""
import re, sys
path, mapfile = sys.argv[1], sys.argv[2]
s = open(path).read()
pairs = [l.split(' -> ') for l in open(mapfile) if ' -> ' in l]
pairs = [(a.strip(), b.strip()) for a, b in pairs if a.strip() != b.strip() and not a.startswith('di.')]
imports = dict((m.split('.')[-1], m) for m in re.findall(r'^import\s+([\w.]+);', s, re.M))
for a, b in sorted(pairs, key=lambda p: -len(p[0])):
    simple_a = a.rsplit('.', 1)[-1]
    if imports.get(simple_a) == a:
        # imported under its simple name: repoint the import, rename the bare uses
        s = re.sub(r'^import\s+' + re.escape(a) + r';', f'import {b};', s, flags=re.M)
        s = re.sub(r'(?<![\w.])' + re.escape(simple_a) + r'\b', b.rsplit('.', 1)[-1], s)
    else:
        s = re.sub(r'(?<![\w.])' + re.escape(a) + r'\b', b, s)
open(path, 'w').write(s)
