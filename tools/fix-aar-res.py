#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ into what Debian's aapt (aapt 1) reads (tools/link-resources.sh).

- <id name="x"/> becomes <item type="id" name="x"/>;
- each <macro name="m">value</macro> is dropped and every @macro/m takes its value;
- a dimen given as a fraction is written as an item of format fraction;
- an attribute of the android: namespace declared again with a format loses the format;
- android:lStar (API 31, unknown to that framework-res.apk) leaves the styleables that name it
  (link-resources.sh points their R index at the library's own lStar);
- ids that layouts reference as @id/x are declared in values (aapt 1 takes no @id/x before @+id/x);
- folders for API 31 and later go: the framework-res.apk that aapt links against predates them.
"""
import pathlib, re, shutil, sys

res = pathlib.Path(sys.argv[1])
for folder in res.iterdir():
    if any(q.startswith('v') and q[1:].isdigit() and int(q[1:]) >= 31 for q in folder.name.split('-')):
        shutil.rmtree(folder)
files = list(res.rglob('*.xml'))
texts = {f: f.read_text(encoding='utf-8') for f in files}

macros = {}
for text in texts.values():
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value.strip()

declared = set()
referenced = set()
for f, text in texts.items():
    if '/values' in str(f.parent):
        text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]*)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = text.replace('<attr name="android:lStar"/>', '')
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        declared.update(re.findall(r'<item type="id" name="([^"]+)"', text))
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    referenced.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
    if text != texts[f]:
        f.write_text(text, encoding='utf-8')

missing = sorted(referenced - declared)
if missing:
    (res / 'values').mkdir(exist_ok=True)
    items = ''.join(f'    <item type="id" name="{n}"/>\n' for n in missing)
    (res / 'values' / 'aapt_ids.xml').write_text(f'<resources>\n{items}</resources>\n', encoding='utf-8')
