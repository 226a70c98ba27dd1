#!/usr/bin/env python3
"""The ROM stand-in resource package (stubs/qrom-res) inside resources.arsc files.

  qrom_res.py setid APK         sets the package id of APK's only package to 0x4d
  qrom_res.py append QROM APK   appends QROM's package chunk to APK's resources.arsc

A resource table is a header (type 2, header size 12, total size, package count), the global string
pool, then one chunk per package (type 0x200) whose id is the 32-bit word at offset 8. The rewritten
resources.arsc is stored uncompressed.
"""
import struct
import sys
import zipfile

ROM_PACKAGE_ID = 0x4d


def package_chunks(table):
    _, header_size, size, _ = struct.unpack_from('<HHII', table, 0)
    offset = header_size
    while offset < size:
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', table, offset)
        if chunk_type == 0x200:
            yield offset, chunk_size
        offset += chunk_size


def rewrite(apk, change):
    with zipfile.ZipFile(apk) as source:
        entries = [(info, source.read(info)) for info in source.infolist()]
    with zipfile.ZipFile(apk, 'w') as target:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                info.compress_type = zipfile.ZIP_STORED
                data = change(bytearray(data))
            target.writestr(info, bytes(data))


def set_id(table):
    for offset, _ in package_chunks(table):
        struct.pack_into('<I', table, offset + 8, ROM_PACKAGE_ID)
    return table


def append(rom_table):
    def change(table):
        for offset, size in package_chunks(rom_table):
            table += rom_table[offset:offset + size]
            _, _, total, count = struct.unpack_from('<HHII', table, 0)
            struct.pack_into('<II', table, 4, total + size, count + 1)
        return table
    return change


if __name__ == '__main__':
    if sys.argv[1] == 'setid':
        rewrite(sys.argv[2], set_id)
    else:
        with zipfile.ZipFile(sys.argv[2]) as rom:
            rom_table = bytearray(rom.read('resources.arsc'))
        rewrite(sys.argv[3], append(rom_table))
