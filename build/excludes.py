#!/usr/bin/env python3
"""Developer tool: finds the sources under src/main/java that compile now and writes the others into pom.xml's
exclude list (between EXCLUDES-BEGIN and EXCLUDES-END), each with its reason into README.md (LEFT-OUT-BEGIN/END): the
names it needs, or the reason that build/left-out-reasons.txt gives for a file that can't be made to compile.
Run from the project root after `mvn clean process-sources` (resources, R and the Kotlin classes), with the output of
`mvn dependency:build-classpath -Dmdep.outputFile=FILE` as argument.
javac runs without a source path, so a file that uses a left-out file is left out too, until nothing fails: after each
javac run the files that name a failing class (by simple name, in its package or imported) leave with it."""
import os, re, subprocess, sys, tempfile
root = os.getcwd()
src = 'src/main/java'
cp = open(sys.argv[1]).read().strip().split(':') if len(sys.argv) > 1 else []
cp = [c for c in cp if not c.endswith('.aar')] + ['target/classes', os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')]
gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
roots = {os.path.relpath(os.path.join(d, f), top): top for top in ('stubs', src) for d, _, fs in os.walk(top)
         for f in fs if f.endswith('.java')}
files = sorted(roots)
pom = open('pom.xml').read()
kept = [f for f in files if not f.endswith('.2.java')]
out = tempfile.mkdtemp()
reasons = {}
where = {}
for f in kept:
    where.setdefault(os.path.basename(f)[:-5], []).append(f)
def package(f):
    return os.path.dirname(f).replace('/', '.')
users = {}
for f in kept:
    text = re.sub(r'//[^\n]*|"(?:\\.|[^"\\\n])*"', '', open(os.path.join(roots[f], f), errors='replace').read())
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    imports = set(re.findall(r'^import\s+([\w.]+(?:\.\*)?)\s*;', text, flags=re.M))
    imports |= {i.rsplit('.', 1)[0] for i in re.findall(r'^import\s+static\s+([\w.]+(?:\.\*)?)\s*;', text, flags=re.M)}
    elsewhere = {i.rsplit('.', 1)[-1] for i in imports if not i.endswith('*')}
    bare = set(re.findall(r'(?<![\w$.])([A-Za-z_]\w*)\b', text))
    for name in set(re.findall(r'(?<![\w$])([A-Za-z_]\w*)\b', text)) & where.keys():
        for g in where[name]:
            pkg = package(g)
            if g != f and (pkg == package(f) and name not in elsewhere and name in bare or pkg + '.' + name in imports
                           or pkg + '.*' in imports
                           or re.search(r'\b' + re.escape(pkg + '.' + name) + r'\b', text)):
                users.setdefault(g, set()).add(f)
while True:
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(gen + [os.path.join(roots[f], f) for f in kept]))
    r = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-implicit:none', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-encoding', 'UTF-8', '--release', '17', '-d', os.path.join(out, 'c'), '-cp', ':'.join(cp),
                        '@' + os.path.join(out, 'args')], capture_output=True, text=True)
    bad = set()
    for block in re.split(r'(?m)^(?=\S+\.java:\d+: error)', r.stderr):
        m = re.match(r'(\S+\.java):\d+: error: (.*)', block)
        if not m:
            continue
        f = next((r for r in (os.path.relpath(m.group(1), t) for t in ('stubs', src)) if r in roots), m.group(1))
        bad.add(f)
        sym = re.search(r'symbol:\s+\w+ (\w+)', block)
        reasons.setdefault(f, []).append(sym.group(1) if sym else m.group(2).strip())
    print(len(kept), 'sources,', len(bad), 'failing', file=sys.stderr)
    if r.returncode == 0:
        break
    if not bad & set(kept):
        sys.exit(r.stderr[-3000:])
    todo = list(bad)
    while todo:
        g = todo.pop()
        for f in users.get(g, ()):
            if f not in bad:
                bad.add(f)
                reasons.setdefault(f, []).append(os.path.basename(g)[:-5])
                todo.append(f)
    kept = [f for f in kept if f not in bad]
left = [f for f in files if f not in kept]
body = ''.join('            <exclude>%s</exclude>\n' % f for f in left)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
known = dict(l.rstrip('\n').split(': ', 1) for l in open('build/left-out-reasons.txt') if ': ' in l)
def why(f):
    if f in known:
        return known[f]
    names = list(dict.fromkeys(reasons.get(f, [])))
    return 'needs ' + ', '.join(names[:5]) + (' ...' if len(names) > 5 else '')
lines = ''.join('- `%s`: %s\n' % (f, 'the same class as %s, built once' % f.replace('.2.java', '.java')
                                   if f.endswith('.2.java') else why(f)) for f in left)
readme = open('README.md').read()
readme = re.sub(r'(<!-- LEFT-OUT-BEGIN -->\n).*?(<!-- LEFT-OUT-END -->)', lambda m: m.group(1) + lines + m.group(2), readme, flags=re.S)
open('README.md', 'w').write(readme)
print(len(kept), 'compile,', len(left), 'left out')
