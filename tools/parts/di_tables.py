#!/usr/bin/env python3
"""Tables for joining di/ApplicationComponents.java's names to the tree: DI constructions and tree constructors."""
import os, re, sys, json
ROOT = sys.argv[1]
# ---- tree constructors
ctors = {}
def strip_generics(t):
    t = t.strip().rstrip('?')
    return re.sub(r'<.*>', '', t).strip()
def split_params(s):
    out, depth, cur = [], 0, ''
    for ch in s:
        if ch in '<([{': depth += 1
        if ch in '>)]}': depth -= 1
        if ch == ',' and depth == 0:
            out.append(cur); cur = ''
        else:
            cur += ch
    if cur.strip(): out.append(cur)
    return out
for d, _, fs in os.walk(ROOT):
    for f in fs:
        p = os.path.join(d, f)
        if '.2.' in f: continue
        try: s = open(p, encoding='utf-8').read()
        except: continue
        pkg = (re.search(r'^package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        imports = dict((m.split('.')[-1], m) for m in re.findall(r'^import\s+([\w.]+)', s, re.M))
        s2 = re.sub(r'//.*', '', re.sub(r'/\*.*?\*/', '', s, flags=re.S))
        if f.endswith('.kt'):
            for m in re.finditer(r'\bclass\s+(\w+)(?:<[^>]*>)?\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:private|internal|public)\s+)?(?:constructor)?\s*\(', s2):
                name = m.group(1); i = m.end(); depth = 1; j = i
                while j < len(s2) and depth:
                    if s2[j] == '(': depth += 1
                    elif s2[j] == ')': depth -= 1
                    j += 1
                params = []
                for prm in split_params(s2[i:j-1]):
                    prm = re.sub(r'@\w+(\([^)]*\))?', '', prm)
                    mm = re.search(r'(?:val|var)?\s*(\w+)\s*:\s*([^=]+)', prm)
                    if mm: params.append(strip_generics(mm.group(2)))
                res = [imports.get(t, (pkg + '.' + t) if pkg else t) for t in params]
                ctors.setdefault((pkg + '.' if pkg else '') + name, []).append(res)
        else:
            for m in re.finditer(r'\bclass\s+(\w+)', s2):
                name = m.group(1)
                for c in re.finditer(r'(?:public|protected|private)?\s*' + name + r'\s*\(([^)]*)\)\s*(?:throws [\w., ]+)?\{', s2):
                    params = [strip_generics(x.strip().rsplit(' ', 1)[0]) for x in split_params(c.group(1)) if x.strip()]
                    params = [re.sub(r'^final\s+', '', x) for x in params]
                    res = [imports.get(t, (pkg + '.' + t) if pkg else t) for t in params]
                    ctors.setdefault((pkg + '.' if pkg else '') + name, []).append(res)
json.dump(ctors, open('/work/coord/di/ctors.json', 'w'), indent=0)
print(len(ctors), 'classes with constructors')
