#!/usr/bin/env python3
"""Writes the map data under src/main/assets: maps/level1..40.txt, maps/map_blocks.xml,
map_block_images/NNN.png (ImageMagick `convert`) and data/{level,achievement,hiding_item}.csv.

Units are pixels, 100 px = 1 m, y up. Player numbers used for the layouts (Player, Constants):
speed 4..9 m/s on flat ground (3 m/s floor uphill), jump vy 5 (1.25 m high, 1 s), spring vy 10
(5 m high, 2 s), command-cube jump vy 7.5. The contact listener kills on every hazard tag, on
pit zones (709), and when the board box meets normal_land with a normal steeper than 60 degrees
(walls, crates, spinners); the only body sensor is the hip box, about 0.38-0.60 m above the
board standing and 0.26-0.46 m squatting, so the low bars (303, 310) at 0.5 m need a squat.
Run: python3 tools/maps/gen.py
"""
import math
import os
import random
import subprocess

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'src', 'main', 'assets')

# kind -> (fill, outline, categoryBits)
KINDS = {
    'ground': ('#7a5230', '#4f9a2e', 1), 'walk': ('#c8955a', '#7a5230', 1), 'rail': ('#9aa6b4', '#505a66', 1),
    'spring': ('#f2d21b', '#a08000', 1), 'platform': ('#6a4cc4', '#3a2a80', 1), 'spinner': ('#1f9e9e', '#0c5a5a', 1),
    'crate': ('#b07a3a', '#5a3a10', 1), 'pendulum': ('#55558a', '#2a2a50', 1), 'danger': ('#e0301e', '#801000', 16),
    'trap': ('#a0102a', '#500010', 16), 'rock': ('#7c7c7c', '#3c3c3c', 16), 'drum': ('#9c2a2a', '#401010', 16),
    'windmill': ('#ff8c1a', '#804000', 16), 'spike': ('#d8d8e0', '#802030', 16),
}
BLOCKS = {}  # id -> (kind, w, h, polygons, density, scale)


def rect(x0, y0, x1, y1):
    return [x0, y0, x1, y0, x1, y1, x0, y1]


def octagon(w):
    a = w * (2 - math.sqrt(2)) / 2
    return [a, 0, w - a, 0, w, a, w, w - a, w - a, w, a, w, 0, w - a, 0, a]


def saw(w, h, n, base=5):
    p = [0, 0, w, 0, w, base]
    for i in range(n - 1, -1, -1):
        p += [(i + 0.5) * w / n, h, i * w / n, base]
    return p


def spikes(w, h, n):
    return [[i * w / n, 0, (i + 1) * w / n, 0, (i + 0.5) * w / n, h] for i in range(n)]


def cross(w, t):
    return [rect(0, (w - t) / 2, w, (w + t) / 2), rect((w - t) / 2, 0, (w + t) / 2, w)]


def blk(i, kind, w, h, polys, density=0, scale=1):
    BLOCKS[i] = (kind, w, h, polys if isinstance(polys[0], list) else [polys], density, scale)


# ---- ground (1-99 and the 2x textures) ----
for i, w in ((1, 1000), (2, 500), (3, 250)):
    blk(i, 'ground', w, 400, rect(0, 0, w, 400))
blk(4, 'ground', 1000, 600, [0, 0, 1000, 0, 1000, 600, 0, 400])    # up 2 m over 10 m
blk(5, 'ground', 1000, 600, [0, 0, 1000, 0, 1000, 400, 0, 600])    # down 2 m
blk(6, 'ground', 800, 800, [0, 0, 800, 0, 800, 800, 0, 400])       # up 4 m over 8 m
blk(7, 'ground', 800, 800, [0, 0, 800, 0, 800, 400, 0, 800])       # down 4 m
blk(8, 'ground', 300, 100, [0, 0, 300, 0, 300, 100])               # kicker ramp, sits on ground
blk(259, 'ground', 2000, 400, rect(0, 0, 2000, 400), scale=2)
blk(260, 'ground', 1500, 400, rect(0, 0, 1500, 400), scale=2)
blk(261, 'ground', 2000, 800, [0, 0, 2000, 0, 2000, 800, 0, 400], scale=2)
blk(623, 'ground', 2000, 800, [0, 0, 2000, 0, 2000, 400, 0, 800], scale=2)
blk(626, 'ground', 1000, 400, rect(0, 0, 1000, 400), scale=2)
blk(661, 'walk', 800, 80, rect(0, 0, 800, 80), scale=2)
blk(664, 'ground', 3000, 400, rect(0, 0, 3000, 400), scale=2)
# ---- rails (langan): a 20 px bar whose top is h above the image bottom ----
RAILS = {215: (400, 60), 216: (600, 60), 217: (800, 60), 222: (1000, 60), 252: (1200, 60), 311: (500, 60),
         312: (700, 60), 313: (900, 60), 223: (400, 100), 224: (600, 100), 227: (800, 100), 228: (1000, 100),
         254: (400, 20), 255: (600, 20), 256: (800, 20), 257: (1000, 20)}
for i, (w, h) in RAILS.items():
    blk(i, 'rail', w, h, rect(0, h - 20, w, h))
blk(229, 'rail', 800, 170, [0, 150, 800, 0, 800, 20, 0, 170])      # down 1.5 m
blk(230, 'rail', 600, 120, [0, 100, 600, 0, 600, 20, 0, 120])      # down 1 m
blk(236, 'rail', 600, 120, [0, 0, 600, 100, 600, 120, 0, 20])      # up 1 m
# ---- static hazards and obstacles 300-327 ----
for i, kind, w, h, poly in (
        (300, 'danger', 100, 40, saw(100, 40, 3, 15)), (301, 'danger', 120, 50, rect(0, 0, 120, 50)),
        (302, 'walk', 80, 60, rect(0, 0, 80, 60)), (303, 'danger', 300, 30, rect(0, 0, 300, 30)),
        (304, 'danger', 80, 60, [10, 0, 70, 0, 80, 60, 0, 60]), (305, 'trap', 150, 30, saw(150, 30, 6)),
        (306, 'danger', 120, 50, saw(120, 50, 4, 20)), (307, 'trap', 200, 30, saw(200, 30, 8)),
        (308, 'danger', 60, 70, rect(0, 0, 60, 70)), (309, 'danger', 200, 20, saw(200, 20, 10)),
        (310, 'danger', 200, 30, rect(0, 0, 200, 30)), (314, 'danger', 100, 60, [0, 0, 100, 0, 90, 60, 10, 60]),
        (315, 'danger', 200, 40, saw(200, 40, 6, 15)), (316, 'danger', 40, 80, [5, 0, 35, 0, 40, 80, 0, 80]),
        (317, 'walk', 600, 30, rect(0, 0, 600, 30)), (318, 'walk', 200, 60, rect(0, 0, 200, 60)),
        (319, 'walk', 150, 40, rect(0, 0, 150, 40)), (320, 'walk', 800, 30, rect(0, 0, 800, 30)),
        (321, 'trap', 250, 30, saw(250, 30, 10)), (322, 'walk', 400, 50, rect(0, 0, 400, 50)),
        (323, 'walk', 300, 80, rect(0, 0, 300, 80)), (324, 'danger', 60, 40, saw(60, 40, 2, 15)),
        (325, 'danger', 80, 50, saw(80, 50, 3, 20)), (326, 'danger', 250, 40, rect(0, 0, 250, 40)),
        (327, 'danger', 100, 60, saw(100, 60, 3, 25))):
    blk(i, kind, w, h, poly)
for i, w in ((311, 500), (312, 700), (313, 900)):
    blk(i, 'rail', w, 60, rect(0, 40, w, 60))
# ---- dynamic blocks 400-431 (convex, 3-8 vertices, density sets the rock pushes) ----
for i in (400, 429, 430, 431):
    blk(i, 'platform', 1040, 40, rect(0, 0, 1040, 40), 1)
blk(401, 'spring', 100, 30, [0, 0, 100, 0, 90, 30, 10, 30], 1)
blk(402, 'spring', 150, 30, [0, 0, 150, 0, 140, 30, 10, 30], 1)
blk(403, 'spinner', 100, 100, octagon(100), 1)
blk(404, 'spinner', 140, 140, octagon(140), 1)
for i, w, d in ((405, 70, 3.3), (406, 90, 2.0), (421, 60, 6.07), (422, 60, 2.8), (423, 70, 2.05), (424, 80, 1.57),
                (425, 70, 7.1)):
    blk(i, 'rock', w, w, octagon(w), d)
blk(407, 'windmill', 60, 60, cross(60, 12), 1)
blk(408, 'windmill', 90, 90, cross(90, 14), 1)
blk(409, 'drum', 50, 60, rect(0, 0, 50, 60), 1)
blk(410, 'pendulum', 40, 40, octagon(40), 1)
blk(411, 'spike', 100, 25, spikes(100, 25, 5), 1)
blk(414, 'spike', 200, 25, spikes(200, 25, 8), 1)
blk(415, 'spike', 250, 25, spikes(250, 25, 10), 1)
blk(416, 'spike', 40, 80, spikes(40, 80, 1), 1)
blk(417, 'spike', 100, 45, spikes(100, 45, 4), 1)
blk(418, 'spike', 60, 80, spikes(60, 80, 2), 1)
blk(412, 'platform', 160, 30, rect(0, 0, 160, 30), 1)
blk(413, 'platform', 160, 30, rect(0, 0, 160, 30), 1)
blk(419, 'crate', 60, 50, rect(0, 0, 60, 50), 1)
blk(420, 'crate', 80, 50, rect(0, 0, 80, 50), 1)


def name(i):
    return '%03d' % i


def fmt(v):
    return ('%.1f' % v).rstrip('0').rstrip('.')


def write_xml():
    out = ['<bodydef><bodies>']
    for i in sorted(BLOCKS):
        kind, w, h, polys, density, scale = BLOCKS[i]
        ps = ''.join('<polygon>%s</polygon>' % ','.join(fmt(v) for v in p) for p in polys)
        out.append('<body name="%s"><fixtures><fixture density="%s" friction="0" restitution="0" '
                   'filter_categoryBits="%d" filter_groupIndex="0" filter_maskBits="65535"><polygons>%s'
                   '</polygons></fixture></fixtures></body>' % (name(i), fmt(density), KINDS[kind][2], ps))
    out.append('</bodies></bodydef>\n')
    with open(os.path.join(ASSETS, 'maps', 'map_blocks.xml'), 'w') as f:
        f.write('\n'.join(out))


def write_images(ids):
    d = os.path.join(ASSETS, 'map_block_images')
    os.makedirs(d, exist_ok=True)
    for f in os.listdir(d):
        os.remove(os.path.join(d, f))
    for i in sorted(ids):
        kind, w, h, polys, density, scale = BLOCKS[i]
        fill, line, cat = KINDS[kind]
        iw, ih = w // scale, h // scale
        cmd = ['convert', '-size', '%dx%d' % (iw, ih), 'xc:none']
        if kind == 'rail' and i in RAILS and RAILS[i][1] > 20:   # posts under the bar, drawing only
            cmd += ['-fill', line, '-draw', 'rectangle 12,%d 20,%d' % (20, ih - 1),
                    '-draw', 'rectangle %d,%d %d,%d' % (iw - 21, 20, iw - 13, ih - 1)]
        cmd += ['-fill', fill, '-stroke', line, '-strokewidth', '3']
        for p in polys:
            pts = ' '.join('%s,%s' % (fmt(p[k] / scale), fmt(ih - p[k + 1] / scale)) for k in range(0, len(p), 2))
            cmd += ['-draw', 'polygon ' + pts]
        subprocess.check_call(cmd + ['PNG32:' + os.path.join(d, name(i) + '.png')])


# ---- levels ----
GROUND_H = 400


class Level:
    def __init__(self, n):
        self.n = n
        self.r = random.Random(n * 7919)
        self.lines = []
        self.x = 0
        self.y = 400
        self.slow = 0.0   # seconds at the speed floor
        self.fast = 0.0   # seconds holding accelerate
        self.pieces = [(1, 1000), (2, 500), (3, 250)]
        self.coins = 0
        self.checks = 0

    def put(self, label, i, x, y, layer=0):
        self.lines.append('%s %d %d %d %d' % (label, i, round(x), round(y), layer))

    def time(self, px, slow=4.0, fast=9.0):
        self.slow += px / 100.0 / slow
        self.fast += px / 100.0 / fast

    def flat(self, length, t=True):
        end = self.x + length
        while self.x < end:
            rem = end - self.x
            for i, w in self.pieces:
                if w <= rem:
                    break
            if w > rem:                       # last bit: a short piece ending exactly at end
                self.put('g', i, end - w, self.y - GROUND_H, 1)
                self.x = end
            else:
                self.put('g', i, self.x, self.y - GROUND_H, 1)
                self.x += w
        if t:
            self.time(length)

    def coin(self, x, y, big=False):
        self.put('c', 703 if big else 702, x - 15, y - 15)
        self.coins += 1

    def coin_row(self, x0, n, dy=35, step=80):
        for k in range(n):
            self.coin(x0 + k * step, self.y + dy)

    def arc(self, x0, ts, v=4.0, vy=5.0, big=False):   # coins on a jump that starts at x0
        for t in ts:
            self.coin(x0 + v * t * 100, self.y + 100 * (vy * t - 5 * t * t) + 40, big)

    def item(self, x, y):
        self.put('h', 704, x - 25, y - 25)

    def hint(self, i, x):
        self.put('i', i, x - 25, self.y + 60)

    def zones(self, x0, w, y=None):
        y = self.y if y is None else y
        for k in range(int(math.ceil(w / 300.0))):
            self.put('d', 709, x0 + k * 300 - 5, y - 250)

    def cam(self, i, x):
        self.put('v', i, x, self.y)

    def check(self, x):
        self.put('k', 715, x - 95, self.y)
        self.checks += 1

    # ---- features: each starts at self.x on ground at self.y ----
    def f_gap(self, w, item=False, cube=0):
        x0 = self.x
        self.hint(713, x0 - 250)
        if cube:
            self.put('q', cube, x0 - 125, self.y)
            self.arc(x0 - 100, (0.6, 0.75, 0.9), vy=7.5, big=True)
        if w > 250:
            self.hint(706, x0 - 700)
        self.arc(x0 - 60, (0.3, 0.5, 0.7))
        if item:
            self.item(x0 + 80, self.y + (170 if self.n <= 10 else 195))
        self.zones(x0, w)
        self.x += w
        self.time(w)
        if cube:   # room to land a cube jump (1.5 s in the air) at full speed
            self.flat(500)

    def f_slope(self, i, item=False, cube=0):
        w = BLOCKS[i][1]
        rise = {4: 200, 5: -200, 6: 400, 7: -400, 261: 400, 623: -400}[i]
        if rise < 0 and i == 7:
            self.put('f', 707, self.x - 150, self.y - 60)
        self.put('g', i, self.x, self.y - GROUND_H - max(0, -rise), 1)
        for k in range(1, 4):
            self.coin(self.x + w * k / 4, self.y + rise * k / 4 + 40)
        length = math.hypot(w, rise)
        self.time(length, 3.0 if rise > 0 else 5.0, 6.0 if rise > 0 else 9.0)
        self.x += w
        self.y += rise

    def f_drop(self, h, item=False, cube=0):
        self.put('f', 707, self.x - 150, self.y - 60)
        self.y -= h

    def f_kicker(self, a=0, item=False, cube=0):
        x0 = self.x
        self.flat(1000)
        self.put('g', 8, x0 + 200, self.y, 1)
        self.put('f', 707, x0 + 350, self.y + 30)
        self.arc(x0 + 500, (0.2, 0.4), v=3.0, vy=1.0)

    def f_springpit(self, i, item=False, cube=0):
        x0 = self.x
        self.cam(700, x0 - 400)
        self.flat(250)
        self.put('s', i, x0 + 50, self.y)
        self.arc(x0 + 45, (0.4, 0.7, 1.0, 1.3, 1.6), vy=10.0, big=True)
        if item:
            self.item(x0 + 445, self.y + 540)
        self.zones(x0 + 250, 450)
        self.x += 450
        self.time(450)
        self.flat(1500)
        self.cam(701, self.x)

    def f_springledge(self, i, item=False, cube=0):
        x0 = self.x
        self.cam(700, x0 - 400)
        self.flat(450)
        self.put('s', i, x0 + 50, self.y)
        self.arc(x0 + 45, (0.4, 0.7, 1.0, 1.3), vy=10.0, big=True)
        if item:
            self.item(x0 + 445, self.y + 540)
        self.y += 300
        self.flat(1500)
        self.coin_row(self.x - 1000, 6)
        self.f_drop(300)
        self.flat(500)
        self.cam(701, self.x)

    def rail_on(self, i, x):
        w, h = RAILS[i]
        for k in range(1, w // 100):
            self.coin(x + k * 100, self.y + h + 35)

    def f_railpit(self, i, item=False, cube=0):
        # Bar 0.6 m up over a pit: jump on.
        w, h = RAILS[i]
        x0 = self.x
        self.hint(713, x0 - 250)
        self.flat(150)
        self.put('r', i, x0, self.y, 0)
        self.rail_on(i, x0)
        if item:
            self.item(x0 + w - 250, self.y + h + 45)
        self.zones(x0 + 150, w - 300)
        self.x = x0 + w - 150
        self.time(w - 300)
        self.flat(250)

    def f_railhigh(self, i, item=False, cube=0):
        # Bar 1 m up over ground: optional.
        w, h = RAILS[i]
        x0 = self.x
        self.hint(713, x0 - 250)
        self.flat(w + 250)
        self.put('r', i, x0, self.y, 0)
        self.rail_on(i, x0)
        if item:
            self.item(x0 + w - 150, self.y + h + 45)

    def f_railbridge(self, i, item=False, cube=0):
        # Bar flush with the ground over a pit.
        w = RAILS[i][0]
        self.put('r', i, self.x - 50, self.y - 20, 0)
        self.coin_row(self.x + 50, (w - 100) // 80)
        self.zones(self.x, w - 100)
        self.x += w - 100
        self.time(w - 100)

    def f_railslope(self, i, item=False, cube=0):
        # Sloped bar from corner to corner over a pit.
        w, h = BLOCKS[i][1], BLOCKS[i][2]
        rise = {229: -150, 230: -100, 236: 100}[i]
        self.put('r', i, self.x, self.y - 20 - max(0, -rise), 0)
        self.zones(self.x, w, min(self.y, self.y + rise))
        for k in range(1, 4):
            self.coin(self.x + w * k / 4, self.y + rise * k / 4 + 40)
        self.time(w, 3.0 if rise > 0 else 5.0, 6.0 if rise > 0 else 9.0)
        self.x += w
        self.y += rise

    def f_bridge(self, i, item=False, cube=0):
        # Walkable plank flush with the ground over a pit.
        w, h = BLOCKS[i][1], BLOCKS[i][2]
        self.put('b', i, self.x - 50, self.y - h, 1)
        self.coin_row(self.x + 50, 3, step=150)
        self.zones(self.x, w - 100)
        self.x += w - 100
        self.time(w - 100)

    def f_haz(self, i, item=False, cube=0):
        # Jump over (deadly, or a normal_land wall).
        w = BLOCKS[i][1]
        x0 = self.x
        self.hint(713, x0 - 250)
        if cube:
            self.put('q', cube, x0 + 125, self.y)
            self.arc(x0 + 150, (0.6, 0.75, 0.9), vy=7.5, big=True)
        self.flat(500)
        hx = x0 + 250 + (250 - w) / 2 if w < 250 else x0 + 250
        self.put('x', i, hx, self.y, 0)
        self.arc(hx + w / 2 - 200, (0.35, 0.5, 0.65))
        if item:
            self.item(hx + w / 2, self.y + 190)
        if cube:
            self.flat(500)

    def f_step(self, i, item=False, cube=0):
        # Walkable block: jump onto it, ride, drop off.
        w, h = BLOCKS[i][1], BLOCKS[i][2]
        x0 = self.x
        self.hint(713, x0 - 250)
        self.flat(w + 750)
        self.put('x', i, x0 + 250, self.y, 0)
        self.coin_row(x0 + 270, max(1, (w - 40) // 80 + 1), dy=h + 35)

    def f_low(self, i, item=False, cube=0):
        # Bar with its bottom 0.5 m up: squat, do not jump.
        w = BLOCKS[i][1]
        x0 = self.x
        self.hint(714, x0 - 300)
        self.flat(750)
        self.put('x', i, x0 + 250, self.y + 50, 0)
        self.coin_row(x0 + 250, w // 80 + 1, dy=20)

    def f_lava(self, a=0, item=False, cube=0):
        x0 = self.x
        self.hint(713, x0 - 250)
        self.put('x', 326, x0, self.y - 80, 0)
        self.arc(x0 - 60, (0.3, 0.5, 0.7))
        self.zones(x0, 250, self.y - 100)
        self.x += 250
        self.time(250)

    def slot(self, half):
        self.zones(self.x, 2 * half)
        self.x += 2 * half
        self.time(2 * half)

    def f_windmill(self, i, item=False, cube=0):
        x0 = self.x
        self.hint(713, x0 - 250)
        if i == 407:
            self.flat(500)
            self.put('w', 407, x0 + 220, self.y + 10, 0)
            self.arc(x0 + 50, (0.35, 0.5, 0.65))
        else:
            self.flat(250)
            self.slot(55)
            self.put('w', 408, x0 + 260, self.y - 20, 0)
            self.arc(x0 + 100, (0.35, 0.5, 0.65))

    def f_spinner(self, i, item=False, cube=0):
        w = BLOCKS[i][1]
        half = 60 if i == 403 else 82
        x0 = self.x
        self.hint(713, x0 - 250)
        self.flat(250)
        xc = self.x + half
        self.slot(half)
        self.put('n', i, xc - w / 2, self.y + 30 - w, 0)   # top 0.3 m above the ground
        self.arc(xc - 200, (0.35, 0.5, 0.65))

    def f_rock(self, i, item=False, cube=0):
        # Rests on the ground, rolls at the skater: jump it.
        w = BLOCKS[i][1]
        x0 = self.x
        self.hint(713, x0 - 100)
        self.flat(1000)
        self.put('o', i, x0 + 700 - w / 2, self.y, 0)
        self.arc(x0 + 300, (0.3, 0.5, 0.7))

    def f_chase(self, i, item=False, cube=0):
        # Jump the resting rock; 2 m past it, it is pushed after the skater at about 4.6 m/s (the
        # push over the density): speed up and jump the pit 9 m on, where the rock falls.
        w = BLOCKS[i][1]
        x0 = self.x
        self.hint(713, x0 - 200)
        xr = x0 + 200
        self.put('o', i, xr - w / 2, self.y, 0)
        self.arc(xr - 200, (0.3, 0.5, 0.7))
        self.flat(1100)
        self.f_gap(260, item)

    def f_drum(self, i, item=False, cube=0):
        # Hangs 1.25 m up. 409 drops 4.6 m ahead of the skater and lands in time to be jumped
        # (slow down: at full speed it falls on the skater); 420 drops at 3.6 m, either way
        # works; 419 drops at 2.6 m, so it is passed underneath at speed.
        w = BLOCKS[i][1]
        x0 = self.x
        # The slow-down hint for 409 stands 36 m ahead (the others 6 m), so that letting go there is in time.
        self.hint({409: 716, 419: 706, 420: 713}[i], x0 - (3600 if i == 409 else 600))
        self.hint(713, x0 + 400)
        self.flat(1250, False)
        self.put('m', i, x0 + 750 - w / 2, self.y + 125, 0)
        self.arc(x0 + 550, (0.3, 0.5, 0.7))
        self.time(1250, 4.0, 5.0 if i == 409 else 9.0)

    def f_mover(self, i, item=False, cube=0):
        # 3 m pit with a moving plank: jump across or onto it.
        x0 = self.x
        self.hint(713, x0 - 250)
        if i == 413:
            self.put('p', 413, x0 + 40, self.y - 30, 1)
        else:
            self.put('p', 412, x0 + 70, self.y - 90, 1)
        self.arc(x0 - 60, (0.3, 0.5, 0.7))
        if item:
            self.item(x0 + 150, self.y + 185)
        self.zones(x0, 300)
        self.x += 300
        self.time(300)

    def f_riser(self, i, item=False, cube=0):
        # 10.4 m platform flush with the ground over a pit; it rises.
        x0 = self.x
        self.cam(700, x0 - 300)
        self.put('p', i, x0, self.y - 40, 1)
        climb = 2 if i in (400, 429) else 3 if i == 430 else 4
        start = 520 if i == 400 else 20
        for k in range(1, 5):
            px = start + (1040 - start) * k / 5
            self.coin(x0 + px, self.y + climb * (px - start) / 4 + 40)
        self.zones(x0, 1040)
        self.x += 1040
        self.time(1040)
        self.flat(1250)
        self.cam(701, self.x)

    def f_spike(self, i, item=False, cube=0):
        # Rises 3 m ahead of the skater: jump it.
        w = BLOCKS[i][1]
        x0 = self.x
        self.hint(713, x0 + 100)
        self.flat(1000)
        self.put('t', i, x0 + 500 - w / 2, self.y, 2)
        self.arc(x0 + 500 - 200, (0.35, 0.5, 0.65))

    def f_flat(self, a, item=False, cube=0):
        # A long cruise with a row of coins.
        self.flat(a)
        self.coin_row(self.x - a + 300, 8, step=(a - 600) // 8)

    def f_pendulum(self, a=0, item=False, cube=0):
        self.put('l', 410, self.x + 400, self.y + 260, 0)
        self.flat(750)

    def feature(self, tok):
        kind, _, arg = tok.partition(':')
        star = arg.endswith('*')
        arg = arg.rstrip('*')
        cube = 0
        if '+' in arg:
            arg, cube = arg.split('+')
            cube = int(cube)
        getattr(self, 'f_' + kind)(int(arg) if arg else 0, star, cube)


def level1():
    lv = Level(1)
    lv.put('start', 0, 400, lv.y)
    lv.flat(6800, False)
    lv.hint(714, 1000)
    lv.hint(706, 2150)
    lv.hint(713, 3500)
    lv.coin_row(1300, 4)
    lv.coin_row(2500, 5)
    lv.item(3650, lv.y + 165)        # the tutorial's jump prompt comes at 34.3 m
    lv.coin_row(4300, 5)
    lv.put('goal', 708, 5600, lv.y)
    lv.time(5600 - 414)
    return lv


# Features per level. "*" places the level's hidden item; "+id" adds a command cube.
PLANS = {
    2: ['gap:150', 'slope:4', 'gap:200*', 'slope:5'],
    3: ['gap:200', 'slope:4', 'railbridge:254', 'haz:300*', 'slope:5'],
    4: ['kicker', 'railpit:215*', 'haz:301', 'gap:200', 'low:303'],
    5: ['springpit:401*', 'step:302', 'haz:304', 'railbridge:255', 'slope:4', 'slope:5'],
    6: ['flat:2000', 'slope:6', 'railpit:216', 'haz:305', 'railhigh:223*', 'slope:7', 'gap:200'],
    7: ['springledge:402*', 'haz:306', 'step:318', 'railpit:217', 'gap:220'],
    8: ['gap:200+719', 'railslope:229', 'haz:308', 'railhigh:224*', 'bridge:661', 'slope:4', 'railslope:230'],
    9: ['haz:309+720', 'bridge:317', 'railpit:222*', 'slope:6', 'drop:200', 'haz:314', 'low:310'],
    10: ['railslope:236', 'step:319', 'haz:305', 'railbridge:256', 'springpit:401*', 'slope:7', 'kicker'],
    11: ['windmill:407', 'railhigh:227*', 'haz:307', 'gap:220', 'slope:4', 'slope:5'],
    12: ['rock:405', 'spinner:403', 'railhigh:228*', 'bridge:320', 'windmill:407'],
    13: ['windmill:408', 'slope:261', 'railpit:252*', 'haz:315', 'gap:220+722', 'slope:5'],
    14: ['slope:4', 'rock:406', 'drum:409', 'slope:623', 'railbridge:256', 'springpit:402*', 'slope:4'],
    15: ['flat:3000', 'rock:422', 'mover:412*', 'haz:316', 'windmill:408', 'gap:230'],
    16: ['rock:423', 'spinner:404', 'step:322', 'railbridge:257', 'mover:413*', 'drum:409'],
    17: ['rock:424', 'drum:419', 'railpit:311*', 'haz:307+723', 'spinner:403'],
    18: ['drum:420', 'mover:413', 'railpit:312*', 'windmill:407', 'rock:405', 'gap:240'],
    19: ['pendulum', 'railpit:313*', 'rock:406', 'springledge:401', 'spinner:404', 'mover:412'],
    20: ['windmill:408', 'drum:419', 'railhigh:228*', 'rock:424', 'springpit:402', 'mover:413'],
    21: ['spike:411', 'riser:429', 'low:303', 'gap:240*', 'spike:411'],
    22: ['spike:414', 'low:310', 'haz:305+724', 'rock:422', 'gap:250*', 'slope:6', 'slope:7'],
    23: ['spike:415', 'riser:430', 'haz:321', 'railhigh:223*', 'spike:414'],
    24: ['spike:417', 'riser:400', 'step:323', 'railpit:215*', 'low:310'],
    25: ['spike:416', 'haz:324', 'chase:421*', 'springledge:402', 'spike:417'],
    26: ['spike:418', 'riser:431', 'haz:325', 'mover:412*', 'spike:416'],
    27: ['lava', 'chase:421', 'gap:240+726', 'railpit:216*', 'spike:418'],
    28: ['chase:425*', 'haz:327', 'riser:429', 'spike:415', 'lava'],
    29: ['riser:430', 'low:303', 'chase:425', 'springpit:401*', 'spike:411'],
    30: ['riser:431', 'chase:421', 'railhigh:227*', 'drum:420', 'spike:416', 'low:310'],
}
POOL = [  # (first level, feature) for the random fill
    (2, 'gap:180'), (2, 'slope:4'), (2, 'slope:5'), (3, 'railbridge:254'), (3, 'haz:300'), (4, 'kicker'),
    (4, 'railpit:215'), (4, 'haz:301'), (4, 'low:303'), (5, 'springpit:401'), (5, 'step:302'), (5, 'haz:304'),
    (5, 'railbridge:255'), (6, 'slope:6'), (6, 'slope:7'), (6, 'railpit:216'), (6, 'haz:305'), (6, 'railhigh:223'),
    (7, 'springledge:402'), (7, 'haz:306'), (7, 'step:318'), (7, 'railpit:217'), (8, 'railslope:229'),
    (8, 'haz:308'), (8, 'railhigh:224'), (8, 'bridge:661'), (8, 'railslope:230'), (9, 'haz:309'),
    (9, 'bridge:317'), (9, 'railpit:222'), (9, 'haz:314'), (9, 'low:310'), (10, 'railslope:236'),
    (10, 'step:319'), (10, 'railbridge:256'), (11, 'windmill:407'), (11, 'railhigh:227'), (11, 'haz:307'),
    (12, 'rock:405'), (12, 'spinner:403'), (12, 'railhigh:228'), (12, 'bridge:320'), (13, 'windmill:408'),
    (13, 'slope:261'), (13, 'railpit:252'), (13, 'haz:315'), (14, 'rock:406'), (14, 'drum:409'),
    (14, 'slope:623'), (14, 'springpit:402'), (15, 'rock:422'), (15, 'mover:412'), (15, 'haz:316'),
    (16, 'rock:423'), (16, 'spinner:404'), (16, 'step:322'), (16, 'railbridge:257'), (16, 'mover:413'),
    (17, 'rock:424'), (17, 'drum:419'), (17, 'railpit:311'), (18, 'drum:420'), (18, 'railpit:312'),
    (19, 'pendulum'), (19, 'railpit:313'), (21, 'spike:411'), (21, 'riser:429'), (22, 'spike:414'),
    (23, 'spike:415'), (23, 'riser:430'), (23, 'haz:321'), (24, 'spike:417'), (24, 'riser:400'), (24, 'step:323'),
    (25, 'spike:416'), (25, 'haz:324'), (25, 'chase:421'), (26, 'spike:418'), (26, 'riser:431'), (26, 'haz:325'),
    (27, 'lava'), (28, 'chase:425'), (28, 'haz:327'),
]
CUBES = [719, 720, 722, 723, 724, 726]
BIG = {6: (259, 2000), 7: (260, 1500), 15: (664, 3000), 33: (259, 2000), 36: (664, 3000), 38: (260, 1500)}


def level(n, min_len=0):
    if n == 1:
        return level1()
    lv = Level(n)
    r = lv.r
    if n in BIG:
        lv.pieces = [BIG[n]] + lv.pieces
    if n in (9, 19, 29, 39):
        lv.pieces[lv.pieces.index((1, 1000))] = (626, 1000)
    target = (50 + 6.5 * (n - 1)) * 100
    plan = list(PLANS.get(n, []))
    if n > 30:   # last chapter: a mix of everything, two command cubes, the item on a random jump
        picks = r.sample([f for lvl, f in POOL], 9)
        c1, c2 = r.sample(CUBES, 2)
        plan = picks + ['gap:250+%d' % c1, 'haz:321+%d' % c2] + (['flat:%d' % BIG[n][1]] if n in BIG else [])
        r.shuffle(plan)
        items = [k for k, f in enumerate(plan) if f.split(':')[0] in ('gap', 'railpit', 'railhigh', 'haz', 'mover')]
        plan[items[0]] += '*'
    lv.put('start', 0, 400, lv.y)
    lv.flat(1500, False)
    lv.time(1500 - 414)
    todo = plan[:]
    extra = [f for lvl, f in POOL if lvl <= n and (n < 21 or lvl >= 11)]
    first = True
    while todo or lv.x < target - 1200:
        if not todo:
            todo = [r.choice(extra)]
        tok = todo.pop(0)
        k = tok.split(':')[0]
        if k == 'slope':   # keep the track between 1 and 14 m high
            i = int(tok.split(':')[1])
            up = i in (4, 6, 261)
            if up and lv.y > 1000:
                tok = 'slope:%d' % {4: 5, 6: 7, 261: 623}[i]
            elif not up and lv.y < 500:
                tok = 'slope:%d' % {5: 4, 7: 6, 623: 261}[i]
        if k == 'drop' and lv.y < 500:
            tok = 'slope:4'
        if tok in ('railslope:229', 'railslope:230') and lv.y < 350:
            tok = 'railslope:236'
        if not first:
            space = 1000 if k in ('slope', 'railslope') else 1000 + 50 * r.randint(0, 6)
            if lv.x > 6000 * (lv.checks + 1) and n > 2:
                lv.flat(250)
                lv.check(lv.x)
                space = 1000
            lv.flat(space)
            if r.random() < 0.5:
                lv.coin_row(lv.x - space + 300, 3)
        first = False
        lv.feature(tok)
    lv.flat(max(1000, 400 + min_len - lv.x))
    goal = lv.x
    lv.put('goal', 708, goal, lv.y)
    lv.flat(1250, False)
    return lv


# Achievement rows 1-19 = MyGlobal.acheventmentNum[0..18] (rows 1-4 are hidden): text, then
# threshold and coin reward for each of the three tiers; rows 16-19 count levels whose item was
# found in one chapter, so their last tier is at most 10.
ACHIEVEMENTS = [
    ('Collect cubes', 10, 50, 100), ('Collect items', 5, 20, 40), ('Find an item twice', 1, 5, 10),
    ('Unlock levels', 10, 20, 40), ('Jump', 20, 200, 1000), ('Squat', 10, 100, 500), ('Ride a spring', 3, 20, 60),
    ('Slide a rail', 5, 30, 100), ('Trick jumps', 3, 15, 50), ('Hit by a windmill', 1, 5, 20),
    ('Hit by a rock', 1, 5, 20), ('Trip over fire', 1, 5, 20), ('Fall or get stabbed', 1, 10, 30),
    ('Step on ground stabs', 1, 5, 20), ('Hit by a drum', 1, 5, 20), ('Items in City', 3, 6, 10),
    ('Items in Park', 3, 6, 10), ('Items in Worksite', 3, 6, 10), ('Items in Night', 3, 6, 10)]
ITEMS = ('Cap Sneaker Helmet Kneepad Elbowpad Glove Wheel Bearing Deck Truck Griptape Wrench Sticker Badge '
         'Whistle Watch Headphones Camera Trophy Medal Hoodie Scarf Sunglasses Backpack Bottle Flashlight '
         'Lantern Compass Key Crown').split()


def write_data():
    rows = ['text,tier1,coins1,tier2,coins2,tier3,coins3,free']
    for text, a, b, c in ACHIEVEMENTS:
        rows.append('%s,%d,%d,%d,%d,%d,%d,0' % (text, a, 50, b, 150, c, 400))
    with open(os.path.join(ASSETS, 'data', 'achievement.csv'), 'w') as f:
        f.write('\n'.join(rows) + '\n')
    rows = ['id,name,level,value'] + ['%d,%s,%d,%d' % (k + 1, t, k + 1, 10 * (k + 1)) for k, t in enumerate(ITEMS)]
    with open(os.path.join(ASSETS, 'data', 'hiding_item.csv'), 'w') as f:
        f.write('\n'.join(rows) + '\n')


def main():
    os.makedirs(os.path.join(ASSETS, 'maps'), exist_ok=True)
    os.makedirs(os.path.join(ASSETS, 'data'), exist_ok=True)
    used = set()
    rows = ['id,chapter,number,length,coins,checkpoints,c6,stars,price,time2,time3']
    unlock = {1: (0, 0), 11: (20, 2000), 21: (45, 5000), 31: (70, 10000)}
    length = 0
    for n in range(1, 41):
        lv = level(n, length + 300)
        with open(os.path.join(ASSETS, 'maps', 'level%d.txt' % n), 'w') as f:
            f.write('\n'.join(lv.lines) + '\n')
        for line in lv.lines:
            i = int(line.split()[1])
            if 0 < i < 700:
                used.add(i)
        goal = [int(l.split()[2]) for l in lv.lines if l.split()[1] == '708'][0]
        length = goal - 400
        t2 = int(math.ceil(lv.slow * 0.9))   # a little faster than never accelerating
        t3 = int(math.ceil(lv.fast + 0.4 * (lv.slow - lv.fast)))   # about 6 m/s on average
        s, p = unlock.get(n, (0, 0))
        rows.append(','.join(str(v) for v in (n, (n - 1) // 10 + 1, (n - 1) % 10 + 1, (goal - 400) // 100, lv.coins,
                                              lv.checks, 0, s, p, t2, t3)))
    with open(os.path.join(ASSETS, 'data', 'level.csv'), 'w') as f:
        f.write('\n'.join(rows) + '\n')
    write_data()
    write_xml()
    write_images(used)
    unused = sorted(set(BLOCKS) - used)
    if unused:
        print('blocks defined but unused:', unused)


if __name__ == '__main__':
    main()
