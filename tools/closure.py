# usage: python3 tools/closure.py <kotlinc log> [more logs]  (run in the repo root)
# Puts on left-out-sources.txt every included file with kotlinc errors in the logs, and every included file that names
# a declaration that only a left-out file holds (transitively), so the next compile does not fail on them.
import os, re, sys
ROOT = 'src/main/java/'
listed = {}
lines = open('left-out-sources.txt').read().split('\n')
head = lines[0]
for l in lines[1:]:
    if l.strip(): listed[l.split('  ')[0]] = l
files = [os.path.join(d, f) for d, _, fs in os.walk(ROOT) for f in fs if f.endswith(('.kt', '.java'))]
decl = re.compile(r'^(?:(?:public|internal|private|open|abstract|data|sealed|enum|inline|annotation|const|lateinit|operator|infix|suspend|tailrec)\s+)*(?:class|object|interface|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, *]+\.)?(\w+)', re.M)
owners, text = {}, {}
for f in files:
    s = open(f, encoding='utf-8', errors='replace').read()
    text[f] = s
    for n in set(decl.findall(s)):
        owners.setdefault(n, set()).add(f)
bad = set()
for log in sys.argv[1:]:
    for m in re.finditer(r'^\[ERROR\] (/\S+?\.kt): \(', open(log).read(), re.M):
        bad.add(ROOT + m.group(1).split('/included-sources/')[1])
out = set(listed) | bad
# names held only by left-out files
changed = True
while changed:
    changed = False
    gone = {n for n, fs in owners.items() if fs <= out and n[0].isupper()}
    for f in files:
        if f in out: continue
        toks = set(re.findall(r'\b[A-Za-z_]\w*\b', text[f]))
        hit = toks & gone
        if hit:
            out.add(f); listed.setdefault(f, f + '  waits on left-out: ' + ', '.join(sorted(hit)[:6])); changed = True
for f in bad:
    listed.setdefault(f, f + '  kotlinc errors (see a compile log)')
keep = sorted(f for f in out)
open('left-out-sources.txt', 'w').write('\n'.join([head] + [listed[f] for f in keep]) + '\n')
print(len(bad), 'with errors;', len(keep), 'left out')
