# usage: python3 tools/left-out.py BUILD_LOG   (run in the repo root) — adds files with kotlinc errors to left-out-sources.txt
import re,sys,collections,os
log=sys.argv[1]; root=os.getcwd(); lst='left-out-sources.txt'
lines=open(log,errors='replace').read().split('[INFO] BUILD FAILURE')[0].splitlines()
errs=collections.OrderedDict()
pat=re.compile(r'\[ERROR\] '+re.escape(root)+r'/target/included-sources/(\S+\.kt): \((\d+), (\d+)\) (.*)')
for l in lines:
    m=pat.match(l)
    if m: errs.setdefault('src/main/java/'+m.group(1),[]).append(m.group(4))
def reason(ms):
    unres=[]
    for x in ms:
        m=re.match(r'Unresolved reference: (\S+)',x)
        if m and m.group(1) not in unres: unres.append(m.group(1))
    if unres: return 'missing: '+', '.join(unres[:6])+(' …' if len(unres)>6 else '')
    return ms[0][:120]
existing=[l for l in open(lst).read().splitlines()]
have={l.split()[0] for l in existing if l and not l.startswith('#')}
new=[f'{f}  {reason(ms)}' for f,ms in errs.items() if f not in have]
open(lst,'w').write('\n'.join(existing+new)+'\n')
print(len(errs),'files with errors;',len(new),'added; total',len(have)+len(new))
