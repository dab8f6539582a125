#!/usr/bin/env python3
"""Build helper for the resources (called by build/prepare.sh).
  fixres DIR                      rewrite an AAR's aapt2-era res so that Debian's aapt (v1) reads it
  public R.java RES               print a public.xml pinning R.java's ids for the resources that RES holds
  rclasses GEN OUT PKG R.java P.. write the R classes: PKG's (not final), the hand-written one with aapt's attr ids,
                                  and a small R for each other package P whose nested classes extend PKG's"""
import os, re, shutil, sys, glob

def fixres(d):
    for sub in list(os.listdir(d)):
        m = re.search(r'-v(\d+)(-|$)', sub)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(d, sub))
    macros = {}
    for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = val.strip()
    for f in glob.glob(os.path.join(d, '*', '*.xml')):
        s = t = open(f, encoding='utf-8').read()
        if '/values' in f:
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', s)
            s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
        else:
            s = s.replace('="@id/', '="@+id/')
        for name, val in macros.items():
            s = s.replace('@macro/' + name, val)
        if s != t:
            open(f, 'w', encoding='utf-8').write(s)

def classes(text):
    """{type: {name: value text}} of an R.java"""
    out = {}
    for m in re.finditer(r'public static (?:final )?class (\w+) \{(.*?)\n\s*\}\n', text, re.S):
        body = m.group(2)
        vals = {}
        for n, v in re.findall(r'public static final int (\w+)\s*=\s*([^;]+);', body):
            vals[n] = v.strip()
        for n, v in re.findall(r'public static final int\[\] (\w+)\s*=\s*(?:new int\[\]\s*)?\{([^}]*)\}', body):
            vals[n] = '{' + v.strip() + '}'
        out[m.group(1)] = vals
    return out

FILE_TYPES = {'anim', 'animator', 'drawable', 'font', 'layout', 'xml', 'raw', 'menu', 'mipmap'}

def exists(res, typ, name):
    if typ in FILE_TYPES or typ == 'color':
        if glob.glob(os.path.join(res, typ + '*', name + '.*')):
            return True
        if typ in FILE_TYPES and typ != 'drawable':
            return False
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        if re.search(r'<%s name="%s"' % (typ, re.escape(name)), s) or \
           re.search(r'type="%s" name="%s"' % (typ, re.escape(name)), s) or \
           re.search(r'name="%s" type="%s"' % (re.escape(name), typ), s):
            return True
    return False

def public(rjava, res):
    r = classes(open(rjava, encoding='utf-8').read())
    print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
    for typ, vals in r.items():
        if typ in ('attr', 'styleable', 'anim'):
            continue
        for name, v in vals.items():
            if typ == 'id':
                print('  <item type="id" name="%s"/>' % name)
            elif not exists(res, typ, name):
                continue
            print('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, int(v, 0)))
    print('</resources>')

def rclasses(gen, out, pkg, rjava, others):
    src = open(os.path.join(gen, *pkg.split('.'), 'R.java'), encoding='utf-8').read()
    main = classes(src)
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(re.sub(r'public (static )?final class', r'public \1class', src))
    # the hand-written R keeps its ids; attr, styleable and anim values come from aapt (aapt numbers attrs itself;
    # R.java gives anim the type byte 0x01 that aapt reserves for attr)
    text = open(rjava, encoding='utf-8').read()
    def repl(m):
        typ = m.group(1)
        body = m.group(2)
        if typ in ('attr', 'styleable', 'anim'):
            def one(f):
                n = f.group(2)
                v = main.get(typ, {}).get(n)
                if v is None:
                    return f.group(0)
                return '%s%s = %s%s;' % (f.group(1), n, 'new int[] ' if v.startswith('{') else '', v)
            body = re.sub(r'(public static final int(?:\[\])? )(\w+)\s*=\s*[^;]+;', one, body)
        return 'public static final class %s {%s\n  }' % (typ, body)
    text = re.sub(r'public static final class (\w+) \{(.*?)\n  \}', repl, text, flags=re.S)
    d = os.path.join(out, 'com', 'alrebex', 'open')
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(text)
    for p in sorted(set(others)):
        if not p or p in (pkg, 'com.alrebex.open'):
            continue
        d = os.path.join(out, *p.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('  public static class %s extends %s.R.%s {}\n' % (t, pkg, t) for t in main)
        open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write('package %s;\n\npublic final class R {\n%s}\n' % (p, body))

if __name__ == '__main__':
    cmd = sys.argv[1]
    if cmd == 'fixres':
        fixres(sys.argv[2])
    elif cmd == 'public':
        public(sys.argv[2], sys.argv[3])
    elif cmd == 'rclasses':
        rclasses(sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5], sys.argv[6:])
