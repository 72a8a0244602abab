#!/usr/bin/env python3
"""Writes the two solid-colour PNGs of the stand-in server (data/img/red.png, data/img/blue.png)."""
import os
import struct
import zlib


def png(width, height, rgb):
    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)

    row = b"\x00" + bytes(rgb) * width  # filter type 0, then the pixels
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))


if __name__ == "__main__":
    out = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "img")
    os.makedirs(out, exist_ok=True)
    for name, rgb in (("red.png", (200, 40, 40)), ("blue.png", (40, 80, 200))):
        with open(os.path.join(out, name), "wb") as f:
            f.write(png(320, 180, rgb))
