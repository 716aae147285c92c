#!/usr/bin/env python3
"""Build step between dependency resolution and compilation (run by Maven in generate-sources).

Input : target/aar-files/{main,test}/*.aar   (copied there by maven-dependency-plugin)
Output: target/classes/**       classes of every main AAR (classes.jar + libs/*.jar)
        target/test-classes/**  classes of every test-scoped AAR
        target/generated-sources/r/**/R.java  for the app package and every library package
        target/android/resources.ap_          compiled resources + manifest + assets (aapt)
        target/test-classes/com/android/tools/test_config.properties  (read by Robolectric)

        target/src/**         links to the sources that sources/*.txt name (what the build compiles)

Usage: python3 tools/android-prep.py <basedir> <app-package> <android-all.jar> [no-classes-list] [r-aliases]
Needs: aapt and /usr/share/android-framework-res/framework-res.apk (Debian: aapt, android-framework-res).
"""
import hashlib, io, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
APP_PACKAGE = sys.argv[2] if len(sys.argv) > 2 else None
ANDROID_ALL = sys.argv[3] if len(sys.argv) > 3 else None   # org.robolectric:android-all jar
# AARs (file-name prefixes, groupId.artifactId) whose classes must stay off the host class path,
# e.g. org.conscrypt.conscrypt-android: its JNI is for Android; Robolectric needs conscrypt-openjdk-uber
NO_CLASSES = [x for x in (sys.argv[4] if len(sys.argv) > 4 else '').split(',') if x.strip()]
# other package names under which the code imports the app's R (comma-separated)
R_ALIASES = [x.strip() for x in (sys.argv[5] if len(sys.argv) > 5 else '').split(',') if x.strip()]
T = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def log(*a):
    print('[android-prep]', *a, flush=True)


# ---------------------------------------------------------------- 1. AAR classes
def unpack_aars(scope, classes_dir):
    src = os.path.join(T, 'aar-files', scope)
    out = os.path.join(T, 'aar', scope)
    aars = sorted(f for f in os.listdir(src) if f.endswith('.aar')) if os.path.isdir(src) else []
    stamp = os.path.join(out, '.stamp')
    key = hashlib.sha1('\n'.join(f'{a}:{os.path.getsize(os.path.join(src, a))}' for a in aars).encode()).hexdigest()
    marker = os.path.join(classes_dir, f'.aar-classes-{scope}')
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(marker):
        return aars
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(classes_dir, exist_ok=True)
    n = 0
    for a in aars:
        d = os.path.join(out, a[:-4])
        with zipfile.ZipFile(os.path.join(src, a)) as z:
            for e in z.namelist():
                if e.startswith(('res/', 'assets/')) or e in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(e, d)
                elif (e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar'))) and \
                        not any(a.startswith(p.strip() + '-') for p in NO_CLASSES):
                    with zipfile.ZipFile(io.BytesIO(z.read(e))) as cj:
                        for ce in cj.infolist():
                            name = ce.filename
                            if ce.is_dir() or name.upper().startswith('META-INF/') and (
                                    name.upper().endswith(('.MF', '.SF', '.RSA', '.DSA')) or '/VERSIONS/' in name.upper()):
                                continue
                            cj.extract(ce, classes_dir)
                            n += 1
    open(marker, 'w').write(key)
    os.makedirs(out, exist_ok=True)
    open(stamp, 'w').write(key)
    log(f'{scope}: {len(aars)} AARs, {n} class-path entries into {os.path.relpath(classes_dir, BASE)}')
    return aars


# ---------------------------------------------------------------- 2. resources
def aar_dirs(scope):
    d = os.path.join(T, 'aar', scope)
    return sorted(os.path.join(d, x) for x in os.listdir(d) if os.path.isdir(os.path.join(d, x))) if os.path.isdir(d) else []


def manifest_package(path):
    m = re.search(r'<manifest[^>]*?\bpackage\s*=\s*"([^"]+)"', open(path, encoding='utf-8').read(), re.S)
    return m.group(1) if m else None


def framework_public():
    """{type: names} of the public android: resources that Debian's framework-res.apk (API 29) has."""
    cache = os.path.join(T, 'android', 'framework-public.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        pairs = sorted(set(re.findall(r'spec resource 0x01[0-9a-f]{6} android:(\w+)/(\w+)', out)))
        os.makedirs(os.path.dirname(cache), exist_ok=True)
        open(cache, 'w').write('\n'.join(f'{t} {n}' for t, n in pairs))
    known = {}
    for line in open(cache):
        t, n = line.split()
        known.setdefault(t, set()).add(n)
    return known


STUB_TYPES = {   # android.R inner class -> how to declare a placeholder of that type
    'attr': '<attr name="{n}"/>',
    'color': '<color name="{n}">#00000000</color>',
    'dimen': '<dimen name="{n}">0dp</dimen>',
    'string': '<string name="{n}"></string>',
    'bool': '<bool name="{n}">false</bool>',
    'integer': '<integer name="{n}">0</integer>',
    'drawable': '<drawable name="{n}">#00000000</drawable>',
    'id': '<item type="id" name="{n}"/>',
}


def sdk_public(android_all):
    """{type: {name: id}} of android.R of the SDK Robolectric runs (the android-all jar)."""
    out = subprocess.run(['javap', '-constants', '-cp', android_all] + [f'android.R${c}' for c in STUB_TYPES],
                         capture_output=True, text=True).stdout
    table, cls = {}, None
    for line in out.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if m and cls:
            table.setdefault(cls, {})[m.group(1)] = int(m.group(2))
    return table


def build_stub(known, android_all):
    """A tiny extra 'android' package, given to aapt as a second -I, with the public framework
    resources that API 29 lacks (attr lStar, color system_neutral1_600, ...) at their real ids
    (from android-all, the SDK Robolectric runs). Library styleables naming such attrs keep their
    R.styleable fields (androidx.core reads ColorStateListItem_android_lStar) and -v31 resources
    that name @android:color/system_* compile; at run time the ids point at SDK 35's own values."""
    newer = {}
    for cls, entries in sdk_public(android_all).items():
        have = known.get(cls, set())
        newer[cls] = {n: i for n, i in entries.items() if n not in have}
    d = os.path.join(T, 'android', 'framework-stub')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, 'res', 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n')
        for cls, entries in sorted(newer.items()):
            for n, i in sorted(entries.items()):
                f.write('  ' + STUB_TYPES[cls].format(n=n) + f'\n  <public type="{cls}" name="{n}" id="0x{i:08x}"/>\n')
        f.write('</resources>\n')
    apk = os.path.join(T, 'android', 'framework-stub.apk')
    p = subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'),
                        '-S', os.path.join(d, 'res'), '-F', apk], capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('aapt (framework stub) failed')
    return apk, set(newer.get('attr', ()))


MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MAX_API = 29   # API level of Debian's framework-res.apk
SKIP_NEWER_DIRS = False


def prep_res(aars, known, stub_attrs):
    """Copy the AARs' res/ folders, rewritten for aapt 1 (the AARs are built for aapt2)."""
    out_root = os.path.join(T, 'android', 'aar-res')
    shutil.rmtree(out_root, ignore_errors=True)
    res_dirs = [(d, os.path.join(d, 'res')) for d in aars if os.path.isdir(os.path.join(d, 'res'))]
    # aapt2 <macro>: textual aliases; collect all, expand @macro/x everywhere
    macros = {}
    for _, r in res_dirs:
        for vd in os.listdir(r):
            if vd.startswith('values'):
                for f in os.listdir(os.path.join(r, vd)):
                    if f.endswith('.xml'):
                        for name, val in MACRO_RE.findall(open(os.path.join(r, vd, f), encoding='utf-8').read()):
                            macros[name] = val.strip()

    def expand(text):
        for _ in range(10):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if new == text:
                return text
            text = new
        return text

    dropped, skipped_dirs = set(), set()

    def unknown(name, whole):
        if name in known:
            return whole
        dropped.add(name)
        return ''

    def styleable(m):
        seen = set()
        def one(a):
            name = a.group(1)
            if name in seen:            # aapt2 tolerates the same attr twice, aapt 1 does not
                return ''
            seen.add(name)
            if name.startswith('android:'):
                n = name[8:]
                if n not in known and n not in stub_attrs:
                    dropped.add(n)
                    return ''
                return f'<attr name="{name}"/>'   # no format on a framework attr (aapt 1: "already defined")
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', one, m.group(0), flags=re.S)

    out_dirs = []
    for d, r in res_dirs:
        o = os.path.join(out_root, os.path.basename(d))
        for sub in sorted(os.listdir(r)):
            api = re.search(r'-v(\d+)(?:-|$)', sub)
            if api and int(api.group(1)) > MAX_API and SKIP_NEWER_DIRS:
                skipped_dirs.add(sub)
                continue
            for root, _, files in os.walk(os.path.join(r, sub)):
                for f in files:
                    s = os.path.join(root, f)
                    t = os.path.join(o, os.path.relpath(s, r))
                    os.makedirs(os.path.dirname(t), exist_ok=True)
                    if not f.endswith('.xml'):
                        shutil.copy2(s, t)
                        continue
                    text = open(s, encoding='utf-8').read()
                    text = expand(MACRO_RE.sub('', text))
                    if sub.startswith('values'):
                        # aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
                        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                        # aapt2 takes <dimen>30%</dimen> (a fraction), aapt 1 wants it spelt out
                        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([\d.]+%p?)\s*</dimen>',
                                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                        text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
                        # style items for framework attrs newer than API 29
                        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                                      lambda m: unknown(m.group(1), m.group(0)), text, flags=re.S)
                        text = re.sub(r'<item\s+name="android:(\w+)"[^>]*/>',
                                      lambda m: unknown(m.group(1), m.group(0)), text)
                    else:
                        # android:xyz="..." attributes newer than API 29 in layouts, drawables, colors
                        text = re.sub(r'\s+android:(\w+)\s*=\s*"[^"]*"',
                                      lambda m: unknown(m.group(1), m.group(0)), text)
                        # aapt2 accepts forward @id/x references, aapt 1 wants @+id/x
                        text = re.sub(r'"@id/', '"@+id/', text)
                    open(t, 'w', encoding='utf-8').write(text)
        out_dirs.append(o)
    if dropped:
        log('framework attributes newer than API 29, values dropped from library resources:',
            ' '.join(sorted(dropped)))
    if skipped_dirs:
        log('library resource folders for API >', MAX_API, 'left out:', ' '.join(sorted(skipped_dirs)))
    return out_dirs


def run_aapt(app_res, lib_res, manifest, assets, stub):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, 'android', 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-I', stub, '-J', gen, '-F', apk]
    if APP_PACKAGE:
        cmd += ['--custom-package', APP_PACKAGE]
    for r in [app_res] + lib_res:        # first -S wins; app first, then libraries
        if os.path.isdir(r):
            cmd += ['-S', r]
    for a in assets:
        cmd += ['-A', a]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('aapt failed')
    if p.stderr.strip():
        log('aapt says:', p.stderr.strip()[:2000])
    return apk


def parse_r_java(path):
    """{type: {name: java initialiser}} from aapt's R.java."""
    text = re.sub(r'/\*.*?\*/', '', open(path, encoding='utf-8').read(), flags=re.S)
    table = {}
    for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        fields = table.setdefault(cls, {})
        for name, val in re.findall(r'public static final int (\w+)\s*=\s*([^;]+);', body):
            fields[name] = val.strip()
        for name, val in re.findall(r'public static final int\[\] (\w+)\s*=\s*(\{.*?\});', body, re.S):
            fields[name] = ' '.join(val.split())
    return text, table


def write_r(gen, package, table, symbols=None):
    """An R class for `package`; with symbols (from a library's R.txt) only those fields."""
    out = [f'package {package};', '', 'public final class R {', '    private R() {}']
    missing = []
    for cls in sorted(table):
        names = sorted(table[cls]) if symbols is None else sorted(symbols.get(cls, ()))
        if not names:
            continue
        out.append(f'    public static final class {cls} {{')
        out.append(f'        private {cls}() {{}}')
        for n in names:
            v = table[cls].get(n)
            if v is None:
                missing.append(f'{cls}.{n}')
                continue
            kind = 'int[]' if v.startswith('{') else 'int'
            out.append(f'        public static final {kind} {n} = {v};')
        out.append('    }')
    for cls in sorted(set(symbols or ()) - set(table)):
        missing += [f'{cls}.{n}' for n in symbols[cls]]
    out.append('}')
    d = os.path.join(gen, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(out) + '\n')
    return missing


def r_txt_symbols(path):
    syms = {}
    for line in open(path):
        p = line.split()
        if len(p) >= 3 and p[0] in ('int', 'int[]'):
            syms.setdefault(p[1], set()).add(p[2])
    return syms


# ---------------------------------------------------------------- 0. the sources the build compiles
def link_sources():
    """sources/*.txt: one path a line under src/main/java (a file, or a folder taken whole);
    '!path' leaves that file or folder out again; '#' starts a comment. target/src gets a link
    to each file taken, so kotlinc and javac compile exactly the named set."""
    root = os.path.join(BASE, 'src', 'main', 'java')
    take, drop = set(), set()
    lists = os.path.join(BASE, 'sources')
    for name in sorted(os.listdir(lists)) if os.path.isdir(lists) else []:
        if not name.endswith('.txt'):
            continue
        for line in open(os.path.join(lists, name), encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if not line:
                continue
            bucket = drop if line.startswith('!') else take
            path = os.path.normpath(os.path.join(root, line.lstrip('!').strip().strip('/')))
            if os.path.isdir(path):
                for d, _, fs in os.walk(path):
                    bucket.update(os.path.join(d, f) for f in fs if f.endswith(('.kt', '.java')))
            elif os.path.isfile(path):
                bucket.add(path)
            else:
                sys.exit(f'sources/{name}: no such file or folder: {line}')
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for f in sorted(take - drop):
        link = os.path.join(out, os.path.relpath(f, root))
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(f, link)
    log(f'{len(take - drop)} source files linked into target/src')


def main():
    os.makedirs(os.path.join(T, 'android'), exist_ok=True)
    link_sources()
    unpack_aars('main', os.path.join(T, 'classes'))
    unpack_aars('test', os.path.join(T, 'test-classes'))
    aars = aar_dirs('main') + aar_dirs('test')
    known = framework_public()
    stub, stub_attrs = build_stub(known, ANDROID_ALL)
    lib_res = prep_res(aars, known.get('attr', set()), stub_attrs)
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    # app assets first, then the AARs' (aapt 1 takes several -A); Robolectric 4.18.1 reads
    # assets from the resource apk only (it has no android_merged_assets key any more)
    assets = [a for a in [os.path.join(BASE, 'src', 'main', 'assets')] + [os.path.join(d, 'assets') for d in aars]
              if os.path.isdir(a)]
    apk = run_aapt(os.path.join(BASE, 'src', 'main', 'res'), lib_res, manifest, assets, stub)
    # aapt wrote the full R for the app package; rewrite it without javadoc, and give every
    # library package an R with just the symbols of its R.txt, valued from the app's table
    gen = os.path.join(T, 'generated-sources', 'r')
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    _, table = parse_r_java(app_r)
    write_r(gen, APP_PACKAGE, table)
    for alias in R_ALIASES:
        write_r(gen, alias, table)
    done = set(R_ALIASES)
    for d in aars:
        m, rt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
        if not (os.path.exists(m) and os.path.exists(rt) and os.path.getsize(rt) > 0):
            continue
        p = manifest_package(m)
        syms = r_txt_symbols(rt)
        if p in done:       # two AARs with one package: merge their symbols
            prev = os.path.join(gen, *p.split('.'), 'R.java')
            _, old = parse_r_java(prev)
            for c, ns in old.items():
                syms.setdefault(c, set()).update(ns)
        done.add(p)
        miss = write_r(gen, p, table, syms)
        if miss:
            log(f'{p}: {len(miss)} R.txt symbols have no resource (dropped for aapt 1):', ' '.join(miss[:10]))
    cfg_dir = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n')
        f.write(f'android_resource_apk={apk}\n')
        if APP_PACKAGE:
            f.write(f'android_custom_package={APP_PACKAGE}\n')
    log(f'R.java for {1 + len(done)} packages, resources in {os.path.relpath(apk, BASE)}')


if __name__ == '__main__':
    main()
