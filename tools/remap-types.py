#!/usr/bin/env python3
"""Swaps two resource type ids in an aapt-linked apk and its R.java files (tools/link-resources.sh).

The code's numeric ids follow aapt2's type order (anim 0x7f01..., attr 0x7f04...), but Debian's
aapt (aapt 1) insists that attr is type 1. So aapt links with the two type bytes of
res/values/public.xml swapped, and this puts them back: the type chunks and type names of
resources.arsc, every reference to the two types in its values, bags and styles, in the compiled
XML files, and the constants of R.java.

Usage: remap-types.py APK R_DIR A B  (A and B are type ids, e.g. 1 4)
"""
import os, re, struct, sys, zipfile

apk, rdir, a, b = sys.argv[1], sys.argv[2], int(sys.argv[3]), int(sys.argv[4])
SWAP = {a: b, b: a}
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference/attribute


def ref(value):
    """A 0x7fTTEEEE id with its type byte swapped; any other value as it is."""
    if value >> 24 == 0x7f and (value >> 16) & 0xff in SWAP:
        return (value & 0xff00ffff) | SWAP[(value >> 16) & 0xff] << 16
    return value


def fix_u32(buf, at):
    struct.pack_into('<I', buf, at, ref(struct.unpack_from('<I', buf, at)[0]))


def fix_value(buf, at):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[at + 3] in REFERENCE_TYPES:
        fix_u32(buf, at + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def string_at(buf, pool, index):
    """(offset, byte length) of string index in the string pool chunk at pool."""
    _, hsize, _, count, _, flags, strings_start, _ = struct.unpack_from('<HHIIIIII', buf, pool)
    offset = struct.unpack_from('<I', buf, pool + hsize + 4 * index)[0]
    at = pool + strings_start + offset
    if flags & 0x100:  # UTF-8: char count, byte count (each 1 or 2 bytes), bytes
        at += 2 if buf[at] & 0x80 else 1
        n = buf[at] if not buf[at] & 0x80 else ((buf[at] & 0x7f) << 8) | buf[at + 1]
        at += 2 if buf[at] & 0x80 else 1
        return at, n
    n = struct.unpack_from('<H', buf, at)[0]
    return at + 2, 2 * n


def fix_table(buf):
    _, hsize, size, _ = struct.unpack_from('<HHII', buf, 0)
    for pkg, ctype, phsize, psize in chunks(buf, hsize, size):
        if ctype != 0x0200:
            continue
        type_strings = pkg + struct.unpack_from('<I', buf, pkg + 268)[0]
        (sa, la), (sb, lb) = string_at(buf, type_strings, a - 1), string_at(buf, type_strings, b - 1)
        if la != lb:
            sys.exit('type names of unequal length: %s, %s' % (buf[sa:sa + la], buf[sb:sb + lb]))
        buf[sa:sa + la], buf[sb:sb + lb] = bytes(buf[sb:sb + lb]), bytes(buf[sa:sa + la])
        for at, ctype, chsize, csize in chunks(buf, pkg + phsize, pkg + psize):
            if ctype in (0x0201, 0x0202) and buf[at + 8] in SWAP:
                buf[at + 8] = SWAP[buf[at + 8]]
            if ctype != 0x0201:
                continue
            count, entries_start = struct.unpack_from('<II', buf, at + 12)
            for i in range(count):
                offset = struct.unpack_from('<I', buf, at + chsize + 4 * i)[0]
                if offset == 0xffffffff:
                    continue
                entry = at + entries_start + offset
                esize, eflags = struct.unpack_from('<HH', buf, entry)
                if eflags & 0x0001:  # bag: parent, count, then (name, value) maps
                    fix_u32(buf, entry + 8)
                    maps = struct.unpack_from('<I', buf, entry + 12)[0]
                    for m in range(maps):
                        fix_u32(buf, entry + esize + 12 * m)
                        fix_value(buf, entry + esize + 12 * m + 4)
                else:
                    fix_value(buf, entry + esize)


def fix_xml(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for at, ctype, chsize, csize in chunks(buf, hsize, size):
        if ctype == 0x0180:  # resource map: the attribute ids of the attribute names
            for i in range(at + chsize, at + csize, 4):
                fix_u32(buf, i)
        elif ctype == 0x0102:  # start element: attributes with typed values
            start, asize, count = struct.unpack_from('<HHH', buf, at + chsize + 8)
            for i in range(count):
                fix_value(buf, at + chsize + start + asize * i + 12)
        elif ctype == 0x0104:  # CDATA
            fix_value(buf, at + chsize + 4)


with zipfile.ZipFile(apk) as zin:
    items = [(info, bytearray(zin.read(info))) for info in zin.infolist()]
for info, data in items:
    if info.filename == 'resources.arsc':
        fix_table(data)
    elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
        fix_xml(data)
with zipfile.ZipFile(apk + '.tmp', 'w') as zout:
    for info, data in items:
        zout.writestr(info, bytes(data))
os.replace(apk + '.tmp', apk)

pattern = re.compile(r'0x7f(%02x|%02x)([0-9a-f]{4})' % (a, b))
for folder, _, files in os.walk(rdir):
    for name in files:
        if name == 'R.java':
            path = os.path.join(folder, name)
            text = open(path).read()
            fixed = pattern.sub(lambda m: '0x7f%02x%s' % (SWAP[int(m.group(1), 16)], m.group(2)), text)
            if fixed != text:
                open(path, 'w').write(fixed)
