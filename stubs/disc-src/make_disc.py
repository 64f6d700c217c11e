#!/usr/bin/env python3
"""Builds the sample disc in stubs/disc/ (run: python3 stubs/disc-src/make_disc.py).

The disc folder is what the launcher (stubs.launcher.Launcher) points at: it is the JAR area (working directory) and
the VFS root. Formats follow the readers: runtime/resdir/ResdirParser (RESDIR.QCD), dispatch2/TvsObjectFactory and
qco/header/QcoHeaderParser (*.QCO), dispatch/FunctionProcessor (function bytecode), runtime/render/SplashParser
(ss.qsp), bluray/media/playlist/PlaylistDocumentParser (playlists.xml); all integers big-endian, strings NUL-ended.

Screen 1 (FS.QCO): a text, an image and two focusable buttons. Arrows move the focus between the buttons; OK on the
first changes the text, OK on the second goes to screen 2; the red key quits (builtin 25). Screen 2 (S2.QCO): a
media box playing playlist 1 (bd://PLAYLIST:00001, declared to the launcher in bdj.properties); left, OK or back
returns to screen 1; the red key quits.
"""
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DISC = os.path.join(os.path.dirname(HERE), 'disc')


def u8(v): return struct.pack('>B', v & 0xFF)
def s16(v): return struct.pack('>h', v if v < 0x8000 else v - 0x10000)
def u16(v): return struct.pack('>H', v & 0xFFFF)
def s32(v): return struct.pack('>i', v if v < 0x80000000 else v - 0x100000000)
def s64(v): return struct.pack('>q', v)
def cstr(s): return s.encode('latin-1') + b'\0'


# ---------------------------------------------------------------- resource directory (file tags = index + 1)
FILES = [  # (type, flags, name, path, extra fields)
    (3, 0, 'FS', 'file:///JAR/FS.QCO', b''),                      # tag 1: first screen (path replaced by app.firstScreen.file)
    (3, 0, 'S2', 'file:///JAR/S2.QCO', b''),                      # tag 2: second screen
    (1, 0x10, 'Sans', 'SansSerif', u8(36)),                       # tag 3: platform font (flag 0x10), value = size
    (2, 0, 'logo', 'file:///JAR/images/logo.png', b''),           # tag 4: image
    (2, 0, 'button', 'file:///JAR/images/button.png', b''),       # tag 5: button, normal
    (2, 0, 'buttonFocus', 'file:///JAR/images/button_focus.png', b''),  # tag 6: button, focused
    (64, 0, 'intro', 'bd://PLAYLIST:00001',                       # tag 7: playlist: srcOffset, rate 24000/1001, length ms, checksum
     u16(0) + u16(24000) + u16(1001) + s32(60000) + s32(0)),
    (32, 0, 'palette', 'file:///JAR/palette.qcc', b''),          # tag 8: palette (the screens' 258)
]
T_FS, T_S2, T_FONT, T_LOGO, T_BTN, T_BTNF, T_PLAYLIST, T_PAL = range(1, 9)
ENTRIES = [  # (resdirId, fileTableId, always-included tags, included, references)
    (1, T_FS, [T_FONT, T_LOGO, T_BTN, T_BTNF, T_PAL], [], []),
    (2, T_S2, [T_FONT, T_PLAYLIST, T_PAL], [], []),
]
BLOCK_COUNT = 0      # the exit key code (ColorKeyHandler): 0 is no key's code
BLOCK_SIZE = 1024    # script stack size


def resdir():
    header_off, entry_off = 32, 42
    lists = b''
    list_base = entry_off + 20 * len(ENTRIES)
    entries = b''
    for rid, tag, a, b, c in ENTRIES:
        e = s16(0) + s16(rid) + s16(0) + s16(tag)
        for tags in (a, b, c):
            e += u16(len(tags)) + u16(list_base + len(lists) if tags else 0)
            lists += b''.join(u16(t) for t in tags)
        entries += e
    ft_off = list_base + len(lists)
    bodies, offs = b'', []
    body_base = ft_off + 4 * len(FILES)
    for typ, flags, name, path, extra in FILES:
        offs.append(body_base + len(bodies) - 8)   # the reader adds 8
        bodies += u8(typ) + u16(flags) + cstr(name) + cstr(path) + extra
    out = (b'QCDF' + s32(4) + s32(header_off) + s32(entry_off) + s32(ft_off) + s32(0)
           + s16(len(ENTRIES)) + s16(len(FILES)) + s32(0))
    out += s32(BLOCK_COUNT) + u16(BLOCK_SIZE) + u16(0) + u16(0)
    assert len(out) == entry_off
    out += entries + lists + b''.join(s32(o) for o in offs) + bodies
    return out


# ---------------------------------------------------------------- function bytecode (FunctionProcessor)
def op_int(v):
    return (u8(1) + u8(v)) if 0 <= v < 256 else (u8(4) + s32(v))
def op_str(s): return u8(5) + cstr(s)
def set_int(obj, prop): return op_int(obj) + u8(50) + u8(prop)      # pops object, then value
def set_str(obj, prop): return op_int(obj) + u8(51) + u8(prop)
def builtin(fn, drop=0): return u8(21) + u8(fn) + u8(drop)
def goto_screen(resdir_id): return op_int(resdir_id << 16) + u8(64)


def function_table(bodies):
    """functionCount x u32 offsets, then each body: s8 frame size, u16 length, code, 63 (end)."""
    out, code = [], b''
    base = 4 * len(bodies)
    for b in bodies:
        out.append(base + len(code))
        code += u8(0) + u16(len(b)) + b + u8(63)
    return b''.join(s32(o) for o in out) + code


# ---------------------------------------------------------------- object records (TvsObjectFactory)
SCRIPT = 0x4000
# Attribute record: s16 event, s16 object, s16 function (dispatch.FunctionDescriptor): a function with bit 14 set is a
# script function of the container's table; otherwise object 0 means a builtin.
def attrs(lst): return u8(len(lst)) + b''.join(s16(e) + s16(o) + s16(f) for e, o, f in lst)
def record(typ, oid, parent, body, handlers=()): return u8(typ) + s16(oid) + s16(parent) + body + attrs(handlers)
def header(children, functions):
    h = u16(0) + u16(children) + u16(len(functions)) + s16(0)     # no variables
    if functions:
        t = function_table(functions)
        h += s32(len(t)) + t
    return h


def page_body(x=0, y=0, h=0, w=0, media_tag=0, default_button=0):
    # flags (bit 0: the OSD plane shown), pageId, background tag (258), x, y, h, w, bg, border, media tag (3085), default button, transition,
    # font, text offset, text length, timeout
    return (u8(1) + s16(0) + s16(T_PAL) + s16(x) + s16(y) + s16(h) + s16(w) + s16(0) + s16(0) + s16(media_tag)
            + u8(default_button) + u8(0) + s16(0) + s32(0) + s32(0) + s32(0))


def text_body(font, x, y, w, h):        # type 5: flags, event mask, font (1297), bounds, text fields, box colours/sizes
    return (u8(0x01) + s64(0) + s16(font) + s16(x) + s16(y) + s16(w) + s16(h) + s16(0) * 3 + u8(0) * 4 + u8(0)
            + s16(0) + s16(0) + u8(0) + s16(0) + s16(0))


def image_body(tag, x, y):              # type 4: flags (visible), image (1029), x, y
    return u8(0x01) + s16(tag) + s16(x) + s16(y)


def button_body(x, y, w, h, normal, focused, font):   # type 6, not extended
    return (u8(0x03) + u8(0) + s16(x) + s16(y) + s16(w) + s16(h) + u8(0) + u8(0) + s16(0) + s16(0) + u8(0)
            + u8(0) + s16(0) + s16(0) + s16(normal) + s16(focused) + u8(0) + s64(0) + s16(font) + s16(0) + s16(0)
            + u8(0) * 4 + u8(0))


def media_body(w, h):                    # type 12: u8, s32, s32, width, height, s32; the playlist tag and the box's
    return u8(0) + s32(0) + s32(0) + s32(w) + s32(h) + s32(0)   # place come from the screen record: x, y are the
# video's top left corner (BluRayMediaPlayer.setPosition -> OffsetTask), w, h its size in percent of the video
# (setSize -> ScaleTask; HdVideoScaleAndPosition.applyScaleAndPosition)


ROOT_ID = 0x8001
K_UP, K_DOWN, K_LEFT, K_RIGHT, K_OK, K_RED = 27, 28, 29, 30, 31, 44
E_SHOWN = 99
P_FOCUS, P_PLAYING, P_TEXT = 1, 5, 14   # property keys: screen 257 focus, screen 261 playing, text 1294/1550
P_COLOUR = 23                           # text colour (palette index): text 1303, button 1559 (normal look)
P_FOCUS_COLOUR = 32                     # button text colour in the focused look (palette index): 1568


def qco(screen_record, with_root):
    """Header: magic, version 5, offset of the screen record, offset (byte) of the record whose type byte is the
    class id: the global root (15) in the first screen, the screen itself (1) in the others."""
    root = record(15, ROOT_ID, 0, u8(0)) + header(0, []) if with_root else b''
    scr_off = 16 + len(root)
    return b'QCOF' + s32(5) + s32(scr_off) + u8(16) + b'\0\0\0' + root + screen_record


def screen1():
    scr = (1 << 16) | 1
    TEXT, LOGO, B1, B2 = 2, 3, 4, 5
    f_shown = (op_int(1) + set_int(TEXT, P_COLOUR) + op_str('Welcome to the sample disc') + set_str(TEXT, P_TEXT)
               + op_str('Change text') + set_str(B1, P_TEXT) + op_str('Second screen') + set_str(B2, P_TEXT)
               + b''.join(op_int(1) + set_int(b, p) for b in (B1, B2) for p in (P_COLOUR, P_FOCUS_COLOUR)))
    f_focus_b2 = op_int(B2) + set_int(scr, P_FOCUS)
    f_focus_b1 = op_int(B1) + set_int(scr, P_FOCUS)
    f_ok_b1 = op_str('The first button was pressed') + set_str(TEXT, P_TEXT)
    f_ok_b2 = goto_screen(2)
    fns = [f_shown, f_focus_b2, f_focus_b1, f_ok_b1, f_ok_b2]
    F = dict((n, SCRIPT | (i + 1)) for i, n in enumerate(['shown', 'to2', 'to1', 'ok1', 'ok2']))
    s = record(1, 1, 0, page_body(default_button=B1),
               [(E_SHOWN, 0, F['shown']), (K_RED, 0, 25)]) + header(4, fns)
    s += record(5, TEXT, 1, text_body(T_FONT, 160, 120, 1600, 80))
    s += record(4, LOGO, 1, image_body(T_LOGO, 160, 260))
    s += record(6, B1, 1, button_body(160, 560, 480, 100, T_BTN, T_BTNF, T_FONT),
                [(k, 0, F['to2']) for k in (K_UP, K_DOWN, K_LEFT, K_RIGHT)] + [(K_OK, 0, F['ok1'])])
    s += record(6, B2, 1, button_body(720, 560, 480, 100, T_BTN, T_BTNF, T_FONT),
                [(k, 0, F['to1']) for k in (K_UP, K_DOWN, K_LEFT, K_RIGHT)] + [(K_OK, 0, F['ok2'])])
    return qco(s, True)


def screen2():
    scr = (2 << 16) | 1
    MEDIA = 2
    f_shown = op_int(1) + set_int(scr, P_PLAYING)
    f_back = goto_screen(1)
    s = record(1, 1, 0, page_body(x=480, y=270, h=50, w=50, media_tag=T_PLAYLIST),
               [(E_SHOWN, 0, SCRIPT | 1), (K_LEFT, 0, SCRIPT | 2), (K_OK, 0, SCRIPT | 2), (K_RED, 0, 25)])
    s += header(1, [f_shown, f_back])
    s += record(12, MEDIA, 1, media_body(960, 540))
    return qco(s, False)


# ---------------------------------------------------------------- images (plain PNG, RGBA)
def png(w, h, pixel):
    raw = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def framed(w, h, fill, edge, border=6):
    def px(x, y):
        if x < border or y < border or x >= w - border or y >= h - border:
            return edge + (255,)
        return fill + (255,)
    return px


def logo(x, y):
    w, h = 400, 200
    d = ((x - w / 2.0) / (w / 2.0)) ** 2 + ((y - h / 2.0) / (h / 2.0)) ** 2
    if d > 1.0:
        return (0, 0, 0, 0)
    return (40 + x * 200 // w, 90 + y * 150 // h, 200, 255)


# ---------------------------------------------------------------- splash (SplashParser): one image, centred
def splash(image):
    objects = u16(5) + u16(1) + u16(2) + u16(4) + s16(760) + s16(440) + s16(0) + s16(1)
    data = u16(2) + u16(1) + s32(len(image)) + image
    return struct.pack('>i', 0x52502001) + s32(0) + objects + data


def write(rel, data):
    p = os.path.join(DISC, rel)
    d = os.path.dirname(p)
    if not os.path.isdir(d):
        os.makedirs(d)
    with open(p, 'wb') as f:
        f.write(data if isinstance(data, bytes) else data.encode('utf-8'))


PLAYLISTS = '''<?xml version="1.0" encoding="UTF-8"?>
<playlists>
  <playlist id="1" name="intro" aspect="16:9 display" presentation="2D" width="1920" height="1080"/>
</playlists>
'''

CONFIG = '''# onQClient.cfg: client configuration (key=value); Xlet arguments key=value override these.
debug.showFatal=true
'''

BDJ = '''# The player's view of the sample disc (read by stubs.launcher.Launcher).
disc.id=0123456789ABCDEF0123456789ABCDEF
org.id=7fff0001
titles=1
first.title=1
# The nanny is started by the player and starts the menu engine (default=menu); the dispatcher marks title changes.
xlet.1.class=com.taldenia.client.bluray.ApplicationNanny
xlet.1.aid=4000
xlet.1.name=nanny
xlet.1.args=default=menu
xlet.1.titles=*
xlet.2.class=com.taldenia.client.bluray.EntryPoint
xlet.2.aid=4001
xlet.2.name=menu
xlet.2.titles=*
xlet.2.autostart=false
xlet.3.class=com.taldenia.client.bluray.TitleChangeDispatcher
xlet.3.aid=4002
xlet.3.name=titles
xlet.3.titles=1
# playlist 1: one minute, two chapters
playlist.1.length=60000
playlist.1.marks=0,30000
playlist.1.items=0
'''

if __name__ == '__main__':
    spl = png(400, 200, logo)
    write('RESDIR.QCD', resdir())
    write('FS.QCO', screen1())
    write('S2.QCO', screen2())
    write('ss.qsp', splash(spl))
    write('images/logo.png', spl)
    write('images/button.png', png(480, 100, framed(480, 100, (70, 70, 90), (150, 150, 170))))
    write('images/button_focus.png', png(480, 100, framed(480, 100, (200, 160, 40), (255, 230, 120))))
    write('BDMV/JAR/onQClient.cfg', CONFIG)
    write('BDMV/JAR/00000/playlists.xml', PLAYLISTS)
    write('bdj.properties', BDJ)
    # palette (PaletteResourceLoader): 'QCCF', 4 unused bytes, count, then r, g, b and 255 - alpha per colour
    write('palette.qcc', b'QCCF' + s32(0) + s32(2) + bytes(bytearray([0, 0, 0, 255, 255, 255, 255, 0])))
    # disc certificate: 'BDID', version, then the org id at offset 40 and the disc id (16 bytes) at 44
    write('CERTIFICATE/id.bdmv', b'BDID0200' + b'\0' * 32 + s32(0x7fff0001)
          + bytes(bytearray.fromhex('0123456789ABCDEF0123456789ABCDEF')))
    print('sample disc written to ' + DISC)
