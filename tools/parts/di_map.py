#!/usr/bin/env python3
"""Propagate DI-name -> tree-class joins through constructor argument positions."""
import os, re, json, sys
DI = sys.argv[1]
ctors = json.load(open('/work/coord/di/ctors.json'))
s = open(DI).read()
s = re.sub(r'//.*', '', re.sub(r'/\*.*?\*/', '', s, flags=re.S))
imports = dict((m.split('.')[-1], m) for m in re.findall(r'^import\s+([\w.]+);', s, re.M))
def fq(t):
    t = t.strip()
    if '.' in t: 
        head = t.split('.')[0]
        if head in imports: return imports[head] + t[len(head):]
        return t
    return imports.get(t, 'di.' + t)
helpers = {}
for m in re.finditer(r'private\s+([\w.]+)\s+(\w+)\(\)\s*\{\s*return\s+new\s+([\w.]+)\(', s):
    helpers[m.group(2)] = fq(m.group(1))
def split_args(a):
    out, depth, cur = [], 0, ''
    for ch in a:
        if ch in '([': depth += 1
        if ch in ')]': depth -= 1
        if ch == ',' and depth == 0: out.append(cur); cur = ''
        else: cur += ch
    if cur.strip(): out.append(cur)
    return out
def argtype(a):
    a = ' '.join(a.split())
    m = re.match(r'^\(([\w.]+)\)', a)
    if m: return fq(m.group(1))
    m = re.match(r'^(?:\w+\.)?(\w+)\(\)$', a)
    if m and m.group(1) in helpers: return helpers[m.group(1)]
    if 'provideApplication' in a: return 'android.app.Application'
    if 'provideContext' in a: return 'android.content.Context'
    if a == 'savedStateHandle': return 'androidx.lifecycle.SavedStateHandle'
    return '?' + a
cons = []
for m in re.finditer(r'new\s+([\w.]+)\(', s):
    i = m.end(); depth = 1; j = i
    while depth:
        if s[j] == '(': depth += 1
        elif s[j] == ')': depth -= 1
        j += 1
    cons.append((fq(m.group(1)), [argtype(x) for x in split_args(s[i:j-1])]))
json.dump(cons, open('/work/coord/di/cons.json', 'w'), indent=0)
M = dict(l.split() for l in open(os.path.join(os.path.dirname(__file__), 'di-anchors.txt')) if l.strip() and not l.startswith('#'))
changed = True; conflicts = set()
while changed:
    changed = False
    for x, args in cons:
        t = M.get(x)
        if not t or t not in ctors: continue
        for c in ctors[t]:
            if len(c) != len(args): continue
            for a, p in zip(args, c):
                if a.startswith('?'): continue
                if a not in M:
                    M[a] = p; changed = True
                elif M[a] != p and (a, M[a], p) not in conflicts:
                    conflicts.add((a, M[a], p))
for k in sorted(M): print(f'{k} -> {M[k]}')
for c in sorted(conflicts): print('CONFLICT', *c)
unmapped = sorted(set(x for x, _ in cons if x not in M) | set(a for _, args in cons for a in args if a not in M and not a.startswith('?')))
print('UNMAPPED', len(unmapped)); print('\n'.join(unmapped))
# candidates for the unmapped: tree classes (same package first) whose constructor matches the mapped argument types
print('CANDIDATES')
for x in unmapped:
    sigs = set(tuple(M.get(a, a) for a in args) for xx, args in cons if xx == x)
    if not sigs: continue
    pkg = x.rsplit('.', 1)[0]
    for sig in sigs:
        cands = [t for t, cs in ctors.items() if any(tuple(c) == sig for c in cs) and t not in M.values()]
        same = [t for t in cands if t.rsplit('.', 1)[0] == pkg]
        print(x, list(sig), '=>', same or cands[:6])
