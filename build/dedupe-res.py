#!/usr/bin/env python3
"""Drops from src/main/res every definition of a resource that a library overlay defines (by type
and name); public.xml pins stay. Usage: dedupe-res.py REPO (target/library-res must exist)."""
import os, re, glob, sys
repo = sys.argv[1]
lib = set()
VALUE_TAGS = {'string': 'string', 'dimen': 'dimen', 'color': 'color', 'style': 'style', 'bool': 'bool',
              'integer': 'integer', 'drawable': 'drawable', 'attr': 'attr', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals', 'fraction': 'fraction'}
def value_defs(text):
    out = []
    for m in re.finditer(r'<(item|[\w-]+)\b([^>]*?)\bname="([^"]+)"', text):
        tag, attrs, name = m.groups()
        if tag == 'item':
            t = re.search(r'type="(\w+)"', attrs)
            if t: out.append((t.group(1), name))
        elif tag == 'declare-styleable':
            out.append(('styleable', name))
        elif tag in VALUE_TAGS:
            out.append((VALUE_TAGS[tag], name))
    return out
for d in glob.glob(os.path.join(repo, 'target/library-res/*/res')):
    for root, _, fs in os.walk(d):
        base = os.path.basename(root).split('-')[0]
        for f in fs:
            p = os.path.join(root, f)
            if base == 'values':
                text = open(p, encoding='utf-8').read()
                lib.update(value_defs(text))
                # attrs declared with a format inside styleables are definitions too
                for m in re.finditer(r'<declare-styleable.*?</declare-styleable>', text, re.S):
                    for a in re.findall(r'<attr name="(\w+)"[^>]*format=', m.group(0)):
                        lib.add(('attr', a))
            else:
                lib.add((base, f.split('.')[0]))
norm = {(t, n.replace('.', '_')): n for t, n in lib}
lib |= set(norm)
res = os.path.join(repo, 'src/main/res')
pub = os.path.join(res, 'values/public.xml')
text = open(pub, encoding='utf-8').read()
text = re.sub(r'type="(\w+)" name="([^"]+)"', lambda m: 'type="%s" name="%s"' % (m.group(1), norm.get((m.group(1), m.group(2)), m.group(2))), text)
open(pub, 'w', encoding='utf-8').write(text)
removed = 0
for p in glob.glob(os.path.join(res, 'values/*.xml')):
    if p.endswith('public.xml'):
        continue
    lines = open(p, encoding='utf-8').read().split('\n')
    keep = []
    for l in lines:
        defs = value_defs(l)
        if len(defs) == 1 and defs[0] in lib and defs[0][0] != 'styleable' and ('/>' in l or '</' in l):
            removed += 1
            continue
        keep.append(l)
    open(p, 'w', encoding='utf-8').write('\n'.join(keep))
for d in glob.glob(os.path.join(res, '*/')):
    base = os.path.basename(d.rstrip('/')).split('-')[0]
    if base == 'values':
        continue
    for f in os.listdir(d):
        if (base, f.split('.')[0]) in lib:
            os.remove(os.path.join(d, f)); removed += 1
print('removed', removed)
