#!/usr/bin/env python3
"""Compiles the app's resources with the libraries' (from tools/aars.py) in one run of Debian's aapt.

aapt.py MANIFEST APP_RES LIBS_RES OUT SOURCE_ROOT...
Writes OUT/resources.ap_ (the resource APK Robolectric loads), the R classes of the app and of every library
package (OUT/generated-sources/r, each library's R with just the symbols of its own R.txt), the view bindings
(OUT/generated-sources/bindings, tools/viewbinding.py, for the layouts whose views are in SOURCE_ROOTs or
the libraries) and the Robolectric test config naming them.
"""
import os
import re
import subprocess
import sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def r_class(package, symbols):
    kinds = {}
    for kind, line in symbols:
        kinds.setdefault(kind, []).append(line)
    out = ['package %s;\n\npublic final class R {' % package]
    for kind in sorted(kinds):
        out.append('  public static final class %s {' % kind)
        out.extend(kinds[kind])
        out.append('  }')
    out.append('}\n')
    return '\n'.join(out)


def java_field(line):
    """'int attr x 0x7f01' / 'int[] styleable X { 0x1, 0x2 }' as (kind, name, Java field)."""
    m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line)
    if not m:
        return None
    jtype, kind, name, value = m.groups()
    value = value.strip()
    if jtype == 'int[]':
        value = '{ %s }' % value.strip('{} ')
    return kind, name, '    public static %s %s = %s;' % (jtype, name, value)


def main(manifest, app_res, libs_res, out, *sources):
    gen = os.path.join(out, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    libs = sorted(d for d in os.listdir(libs_res) if os.path.isdir(os.path.join(libs_res, d, 'res')))
    command = ['aapt', 'package', '-f', '-m', '--no-crunch', '--auto-add-overlay', '--non-constant-id',
               '-M', manifest, '-S', app_res]
    for lib in libs:
        command += ['-S', os.path.join(libs_res, lib, 'res')]
    command += ['-I', FRAMEWORK, '-F', os.path.join(out, 'resources.ap_'), '-J', gen,
                '--output-text-symbols', out]
    result = subprocess.run(command, capture_output=True, text=True)
    problems = [l for l in result.stderr.splitlines() if 'has no default translation' not in l]
    if result.returncode:
        sys.exit('\n'.join(problems))

    table = {}
    for line in open(os.path.join(out, 'R.txt')):
        field = java_field(line)
        if field:
            table[field[:2]] = field
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    packages = {}
    for lib in libs:
        package = open(os.path.join(libs_res, lib, 'package')).read().strip()
        for line in open(os.path.join(libs_res, lib, 'R.txt')):
            field = java_field(line)
            if field and field[:2] in table and package != app_package:
                packages.setdefault(package, {})[field[:2]] = table[field[:2]]
    for package, fields in packages.items():
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(r_class(package, [(kind, line) for (kind, _), (_, _, line) in sorted(fields.items())]))

    here = os.path.dirname(os.path.abspath(__file__))
    classes = os.path.join(libs_res, os.pardir, 'classes')
    subprocess.run([sys.executable, os.path.join(here, 'viewbinding.py'), app_res,
                    os.path.join(out, 'generated-sources', 'bindings')] + list(sources) + [classes], check=True)

    config = os.path.join(out, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.abspath(manifest), os.path.abspath(os.path.join(out, 'resources.ap_')), app_package))


if __name__ == '__main__':
    main(*sys.argv[1:])
