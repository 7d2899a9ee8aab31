#!/usr/bin/env python3
"""Finds the largest set of Java files that compiles (for build/not-yet-compiling.txt): runs javac
over all sources not on the list, puts each file with an error on the list, repeats until clean.
--regen starts from the files left out for good; --once only reports. Usage:
list-fixpoint.py REPO [--regen|--once]"""
import os, re, subprocess, sys
repo = os.path.abspath(sys.argv[1])
once = '--once' in sys.argv
cpf = os.path.join(repo, 'target/cp.txt')
if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime(os.path.join(repo, 'pom.xml')):
    subprocess.run(['mvn', '-B', '-o', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-Dmdep.includeScope=test'], cwd=repo, capture_output=True)
cp = open(cpf).read().strip() + ':' + os.path.join(repo, 'target/classes')
listf = os.path.join(repo, 'build/not-yet-compiling.txt')
src = os.path.join(repo, 'src/main/java')
roots = [src, os.path.join(repo, 'stubs'), os.path.join(repo, 'target/generated-sources/r')]
MARK = '# left out for good'
text = open(listf).read().split('\n')
keep = text[text.index(MARK):] if MARK in text else []
keep = [l for l in keep if l.strip()]
good = {l.strip() for l in keep if not l.startswith('#')}
if '--regen' in sys.argv:
    excluded = set(good)
else:
    excluded = {l.strip() for l in text if l.strip() and not l.startswith('#')}
def write():
    with open(listf, 'w') as fh:
        fh.write('\n'.join(sorted(excluded - good)) + '\n')
        if keep:
            fh.write('\n'.join(keep) + '\n')
it = 0
while True:
    it += 1
    files = []
    for r in roots:
        for d, _, fs in os.walk(r):
            for f in fs:
                if f.endswith('.java'):
                    p = os.path.join(d, f)
                    if r == src and os.path.relpath(p, src) in excluded:
                        continue
                    files.append(p)
    open('/tmp/fp-files-%d.txt' % os.getpid(), 'w').write('\n'.join(files))
    out = '/tmp/fp-out-%d' % os.getpid()
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '--release', '17',
                        '-cp', cp, '-d', out, '@/tmp/fp-files-%d.txt' % os.getpid()], capture_output=True, text=True)
    errs = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(/\S+\.java):\d+: error:', line)
        if m:
            errs.add(m.group(1))
    open('/tmp/fp-last-stderr-%d.txt' % os.getpid(), 'w').write(r.stderr); print('javac errors in /tmp/fp-last-stderr-%d.txt' % os.getpid())
    bad_src = {os.path.relpath(p, src) for p in errs if p.startswith(src + '/')}
    other = [p for p in errs if not p.startswith(src + '/')]
    print(f'iteration {it}: {len(files)} files, {len(errs)} with errors ({len(other)} outside src/main/java)', flush=True)
    if other:
        print('\n'.join(sorted(other)[:50]))
    if not errs or once or (not bad_src):
        break
    excluded |= bad_src
    write()
write()
print('excluded:', len(excluded))
