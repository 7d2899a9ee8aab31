#!/usr/bin/env python3
"""Makes the resource table and the R classes with Debian's aapt.

The app's res/ comes first; the res/ of the AARs in target/aars are overlays, copied into
target/library-res/<aar>/ in the form Debian's
aapt (1) reads: @id/ as @+id/, holo styles as the framework's, <id> as <item type="id">, material's <macro> values put in place of their uses, no
format on android: attributes in styleables, and nothing that needs an attribute this framework-res
lacks. aapt makes target/resources.ap_ and the R classes of the app's packages; each library's
R class gets the names of its R.txt with the numbers of the merged table (a styleable index the
table lacks points at an attribute 0, which reads as unset).
Usage: resources.py BASEDIR TARGET_DIR R_SOURCES"""
import os, re, shutil, subprocess, sys, zipfile

basedir, target, r_sources = sys.argv[1:4]
out = os.path.join(target, 'library-res')
shutil.rmtree(out, ignore_errors=True)
# android.support 28 resources repeat androidx's under other formats: their R gets androidx's values.
skip = re.compile(r'^(support-|coordinatorlayout-28|recyclerview-v7-28|customview-28|viewpager-28|'
                  r'asynclayoutinflater-28|drawerlayout-28|loader-28|slidingpanelayout-28|swiperefreshlayout-28)')
framework = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                           capture_output=True, text=True).stdout
known_android_attrs = set(re.findall(r'android:attr/(\w+)', framework))
dirs, packages = [], {}
for aar in sorted(os.listdir(os.path.join(target, 'aars'))):
    if not aar.endswith('.aar'):
        continue
    with zipfile.ZipFile(os.path.join(target, 'aars', aar)) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if 'R.txt' in names and z.read('R.txt').strip():
            packages[package] = z.read('R.txt').decode()
        if skip.match(aar) or not any(n.startswith('res/') and not n.endswith('/') for n in names):
            continue
        dest = os.path.join(out, aar[:-4])
        for n in names:
            # Resources for API levels past this framework-res (29) name things it lacks.
            v = re.search(r'-v(\d+)/', n)
            if n.startswith('res/') and not n.endswith('/') and not (v and int(v.group(1)) > 29):
                z.extract(n, dest)
    dirs.append(os.path.join(dest, 'res'))

macros = {}
for d in dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if root.split(os.sep)[-1].startswith('values') and f.endswith('.xml'):
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value


def unknown_android_attr(text):
    return any(a not in known_android_attrs for a in re.findall(r'android:(\w+)', text))


for d in dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', text)
            new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
            new = re.sub(r'"@id/', '"@+id/', new)
            new = new.replace('"@style/Widget.Holo', '"@*android:style/Widget.Holo')
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:\w+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<attr name="(android:\w+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
            if root.split(os.sep)[-1].startswith('values'):
                # Drops single lines (items, attrs) that name attributes newer than this framework-res.
                new = '\n'.join(l for l in new.split('\n')
                                if not (('<item' in l or '<attr' in l) and unknown_android_attr(l)))
            elif unknown_android_attr(new):
                new = re.sub(r'\s(android|app):\w+="[^"]*"', lambda m: '' if unknown_android_attr(m.group(0)) else m.group(0), new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
# Each type needs a pinned index, or aapt gives it the lowest free one and index 0x01 must be attr.
# Types only the libraries have get one of their resources pinned, at the index the code's numbers
# use (layout) or past the app's.
pinned = {t: int(i, 16) for t, i in re.findall(r'type="(\w+)"[^>]*id="0x7f(..)',
                                                open(os.path.join(basedir, 'src/main/res/values/public.xml')).read())}
lib_types = {}
for d in dirs:
    for root, _, files in os.walk(d):
        kind = os.path.basename(root).split('-')[0]
        for f in files:
            if kind == 'values':
                text = open(os.path.join(root, f), encoding='utf-8').read()
                for tag, name in re.findall(r'<(plurals|string-array|integer-array|array)\s+name="([^"]+)"', text):
                    lib_types.setdefault('plurals' if tag == 'plurals' else 'array', name)
            else:
                lib_types.setdefault(kind, f.split('.')[0])
free = iter(range(max(pinned.values()) + 1, 0x100))
pins = ['<public type="%s" name="%s" id="0x7f%02x%04x"/>' % (t, n, 0x0c if t == 'layout' else next(free), 0xfff)
        for t, n in sorted(lib_types.items()) if t not in pinned]
os.makedirs(os.path.join(out, 'types/res/values'))
open(os.path.join(out, 'types/res/values/public.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(pins))
dirs.append(os.path.join(out, 'types/res'))

app_packages = 'unnamed:jp.talveren.networksdk:com.facebook:jp.talveren.inappbilling'
os.makedirs(r_sources, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '-J', r_sources, '-M', os.path.join(basedir, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(basedir, 'src/main/res')]
for d in dirs:
    cmd += ['-S', d]
cmd += ['--auto-add-overlay', '-I', '/usr/share/android-framework-res/framework-res.apk',
        '--extra-packages', app_packages, '-F', os.path.join(target, 'resources.ap_'),
        '-A', os.path.join(basedir, 'src/main/assets')]
result = subprocess.run(cmd, capture_output=True, text=True)
sys.stderr.write('\n'.join(l for l in result.stderr.splitlines()
                            if l.strip() and 'libpng warning' not in l and 'no default translation' not in l))
if result.returncode:
    sys.exit(result.returncode)

# The merged table's numbers, by type and name, from the app's R.
main_r = open(os.path.join(r_sources, 'jp/talveren/warofnations/R.java'), encoding='utf-8').read()
ints, arrays = {}, {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', main_r, re.S):
    for name, value in re.findall(r'public static final int (\w+)\s*=\s*([^;]+);', body):
        ints[(cls, name)] = value.strip()
    for name, value in re.findall(r'public static final int\[\] (\w+)\s*=\s*\{([^}]*)\}', body):
        arrays[name] = [v.strip() for v in value.split(',') if v.strip()]

for package, rtxt in packages.items():
    if package in app_packages.split(':') or package == 'jp.talveren.warofnations':
        continue
    classes = {}
    rows = [l.split(' ', 3) for l in rtxt.splitlines() if l.strip()]
    styleables = {r[2] for r in rows if r[0] == 'int[]'}
    own = {s: list(arrays.get(s, [])) for s in styleables}
    for kind, cls, name, value in rows:
        lines = classes.setdefault(cls, [])
        if kind == 'int[]':
            continue
        if cls == 'styleable':
            array = next((s for s in sorted(styleables, key=len, reverse=True) if name.startswith(s + '_')), None)
            if ('styleable', name) in ints:
                lines.append('public static final int %s = %s;' % (name, ints[('styleable', name)]))
            elif array is not None:
                own[array].append('0')
                lines.append('public static final int %s = %d;' % (name, len(own[array]) - 1))
        else:
            # A resource only the dropped API 30+ folders define gets a number no entry holds:
            # reading it fails as a missing resource would.
            lines.append('public static final int %s = %s;' % (name, ints.get((cls, name), '0x7f7f0000')))
    for s, values in own.items():
        classes.setdefault('styleable', []).append('public static final int[] %s = { %s };' % (s, ', '.join(values)))
    path = os.path.join(r_sources, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as out_file:
        out_file.write('package %s;\n\npublic final class R {\n' % package)
        for cls, lines in classes.items():
            out_file.write('  public static final class %s {\n    %s\n  }\n' % (cls, '\n    '.join(lines)))
        out_file.write('}\n')
