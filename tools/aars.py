#!/usr/bin/env python3
"""Flattens the app's AAR libraries for a Maven build with Debian's aapt (v1, framework API 29).

aars.py AAR_DIR CLASSES_OUT RES_OUT
- every AAR's classes.jar and libs/*.jar are unpacked into CLASSES_OUT; Kotlin module files are renamed per AAR
  (else they overwrite each other) and service files are concatenated;
- every AAR's res/ is copied to RES_OUT/<aar>/res, rewritten so that aapt v1 compiles it against API 29 (see
  fix_values and fix_xml), with the AAR's R.txt and its package name (RES_OUT/<aar>/package) beside it.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AAPT_NS = 'xmlns:aapt="http://schemas.android.com/aapt"'


def framework_symbols():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+):', out))


def unpack_classes(aar, name, classes_out):
    for entry in [n for n in aar.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
        with zipfile.ZipFile(aar.open(entry)) as jar:
            for item in jar.infolist():
                if item.is_dir():
                    continue
                target = item.filename
                if target.endswith('.kotlin_module'):
                    target = 'META-INF/%s_%s' % (name, os.path.basename(target))
                path = os.path.join(classes_out, target)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = jar.read(item)
                mode = 'ab' if target.startswith('META-INF/services/') else 'wb'
                with open(path, mode) as f:
                    f.write(data if mode == 'wb' else data + b'\n')


def fix_values(text, public):
    """Values files: ids as items, macro definitions dropped (fix_refs inlines their uses), percentage dimens as
    fractions, styleable attrs aapt v1 takes."""
    text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = a.group(1)
            if not name.startswith('android:'):
                return a.group(0)
            if name in seen:
                return ''
            seen.add(name)
            if 'attr/' + name[8:] not in public:
                return '<attr name="android_%s" format="%s"/>' % (name[8:], 'float' if name == 'android:lStar' else 'reference|string')
            return '<attr name="%s"/>' % name
        body = re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, m.group(2), flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
    # style items that set framework attributes newer than API 29 are dropped
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in public else '', text)
    return text


def fix_refs(text, macros, public):
    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'@android:color/(system_\w+)', '#FF888888', text)
    text = re.sub(r'@android:(\w+)/([\w.]+)',
                  lambda m: m.group(0) if '%s/%s' % m.groups() in public else '@null', text)
    text = re.sub(r'\?android:(?:attr/)?(\w+)',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in public else '@null', text)
    text = re.sub(r'@id/', '@+id/', text)
    return text


def fix_xml(text, public):
    """Other XML files: lStar read through the app namespace, attributes newer than API 29 dropped."""
    if 'android:lStar=' in text:
        text = text.replace('android:lStar=', 'app:lStar=')
        if 'xmlns:app=' not in text:
            text = re.sub(r'(<[\w-]+)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    return re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: m.group(0) if 'attr/' + m.group(1) in public else '', text)


def extract_inline(path, res_dir):
    """Moves inline <aapt:attr> resources into files of their own, referenced from the parent element."""
    text = open(path, encoding='utf-8').read()
    if '<aapt:attr' not in text:
        return
    base = os.path.splitext(os.path.basename(path))[0]
    count = [0]
    folders = {'android:drawable': 'drawable', 'android:animation': 'animator', 'android:interpolator': 'interpolator'}

    def move(m):
        attr, body = m.group(1), m.group(2).strip()
        count[0] += 1
        folder = folders.get(attr, 'drawable')
        name = '%s__%d' % (base, count[0])
        body = re.sub(r'^(<[\w-]+)', r'\1 xmlns:android="http://schemas.android.com/apk/res/android"', body, count=1)
        os.makedirs(os.path.join(res_dir, folder), exist_ok=True)
        with open(os.path.join(res_dir, folder, name + '.xml'), 'w', encoding='utf-8') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')
        return '\x00%s="@%s/%s"\x00' % (attr, folder, name)
    previous = None
    while previous != text:  # innermost first, so nested inline resources come out too
        previous = text
        text = re.sub(r'<aapt:attr name="([^"]+)">((?:(?!<aapt:attr)[\s\S])*?)</aapt:attr>', move, text)
    # each moved resource becomes an attribute of the element that held it
    while '\x00' in text:
        m = re.search(r'\x00([^\x00]+)\x00', text)
        start = text.rfind('>', 0, m.start())
        text = text[:m.start()] + text[m.end():]
        text = text[:start] + ' ' + m.group(1) + text[start:]
    text = text.replace(' ' + AAPT_NS, '')
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def copy_res(aar, name, res_out, public):
    files = [n for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')]
    if not files:
        return
    base = os.path.join(res_out, name)
    macros = {}
    for n in files:
        if n.startswith('res/values') and n.endswith('.xml'):
            for k, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', aar.read(n).decode('utf-8'), re.S):
                macros[k] = v.strip()
    for n in files:
        path = os.path.join(base, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        data = aar.read(n)
        if n.endswith('.xml'):
            text = data.decode('utf-8')
            if n.startswith('res/values'):
                text = fix_values(text, public)
            else:
                text = fix_xml(text, public)
            data = fix_refs(text, macros, public).encode('utf-8')
        with open(path, 'wb') as f:
            f.write(data)
        if n.endswith('.xml') and not n.startswith('res/values'):
            extract_inline(path, os.path.join(base, 'res'))
    with open(os.path.join(base, 'R.txt'), 'wb') as f:
        f.write(aar.read('R.txt') if 'R.txt' in aar.namelist() else b'')
    package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode('utf-8')).group(1)
    with open(os.path.join(base, 'package'), 'w') as f:
        f.write(package)


def main(aar_dir, classes_out, res_out):
    public = framework_symbols()
    shutil.rmtree(res_out, ignore_errors=True)
    shutil.rmtree(os.path.join(classes_out, 'META-INF', 'services'), ignore_errors=True)
    for file in sorted(os.listdir(aar_dir)):
        if not file.endswith('.aar'):
            continue
        name = re.sub(r'-[\d.]+(-\w+)?\.aar$', '', file)
        with zipfile.ZipFile(os.path.join(aar_dir, file)) as aar:
            unpack_classes(aar, name, classes_out)
            copy_res(aar, name, res_out, public)


if __name__ == '__main__':
    main(*sys.argv[1:4])
