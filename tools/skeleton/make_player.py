#!/usr/bin/env python3
"""Makes the skater: src/main/assets/imagePackage/player/player.{json,atlas,png}.

A Spine 3.8 JSON skeleton with its libGDX atlas. The parts are plain solid colours on one page
of fully opaque or fully clear (0,0,0,0) pixels, so the page is premultiplied as it stands.
Units are pixels (100 px = 1 m). The root is the wheels' contact point, and the skater faces +x
and stands about 100 px tall. Needs python3 and ImageMagick `convert`.
Run: python3 tools/skeleton/make_player.py
"""
import json
import os
import subprocess

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '../../src/main/assets/imagePackage/player')
PAGE = (128, 48)

SKIN, SHIRT, JEANS, SHORTS = '#f1c09a', '#2f7fd8', '#35508a', '#2b2f45'
WOOD, GREY, WHEEL, HELMET, SHOE, DARK = '#a0612d', '#8a8a8a', '#f2cf2a', '#d8362b', '#f4f4f4', '#222222'

# name: (x, y, w, h, [(colour, primitive, numbers relative to the region)])
REGIONS = {
	'huaban2': (0, 0, 64, 13, [(WOOD, 'rectangle', 2, 1, 61, 4), (WOOD, 'rectangle', 0, 0, 3, 2), (WOOD, 'rectangle', 60, 0, 63, 2),
		(GREY, 'rectangle', 11, 5, 16, 6), (GREY, 'rectangle', 47, 5, 52, 6), (WHEEL, 'circle', 13.5, 9.5, 13.5, 12.5),
		(WHEEL, 'circle', 49.5, 9.5, 49.5, 12.5)]),
	'Role_body': (65, 0, 18, 30, [(SHIRT, 'roundrectangle', 0, 0, 17, 29, 6, 6), (HELMET, 'rectangle', 0, 20, 17, 22)]),
	'Role_head': (84, 0, 22, 22, [(HELMET, 'circle', 10, 10, 10, 0), (SKIN, 'circle', 13, 13, 13, 5), (DARK, 'rectangle', 16, 10, 17, 11),
		(HELMET, 'rectangle', 14, 4, 21, 6)]),
	'Role_hip': (107, 0, 20, 14, [(SHORTS, 'roundrectangle', 0, 0, 19, 13, 4, 4)]),
	'thigh': (0, 15, 11, 24, [(JEANS, 'roundrectangle', 0, 0, 10, 23, 4, 4)]),
	'shin': (12, 15, 10, 22, [(JEANS, 'rectangle', 0, 0, 9, 21)]),
	'shoe': (44, 15, 14, 6, [(SHOE, 'roundrectangle', 0, 0, 13, 5, 2, 2), (DARK, 'rectangle', 0, 5, 13, 5)]),
	'arm': (27, 15, 8, 16, [(SHIRT, 'roundrectangle', 0, 0, 7, 15, 3, 3)]),
	'hand': (36, 15, 7, 17, [(SKIN, 'rectangle', 1, 0, 5, 12), (SKIN, 'circle', 3, 13, 3, 16)]),
}

# name, parent, x, y, rotation, length
BONES = [
	('root', None, 0, 0, 0, 0),
	('all', 'root', 0, 50, 0, 0),  # centre of the body; flips and falls turn it
	('board', 'all', 0, -50, 0, 30),  # at the wheels; Player turns it to the slope (slot huaban2)
	('foot_l', 'board', 13, 17, 0, 0),  # IK targets: the ankles stand on the deck
	('foot_r', 'board', -13, 17, 0, 0),
	('board2', 'root', 0, 0, 0, 30),  # the board once it leaves the feet (falls and deaths)
	('hip', 'all', 0, 0, 0, 0),
	('lean', 'hip', 0, 2, 0, 0),  # keyed only by uphill_speedup6, which plays on track 2
	('torso', 'lean', 0, 0, 82, 26),
	('head', 'torso', 27, 0, 8, 20),
	('arm_l', 'torso', 24, 0, 203, 14),
	('hand_l', 'arm_l', 14, 0, 25, 15),
	('thigh_l', 'hip', 3, -4, -90, 20),
	('shin_l', 'thigh_l', 20, 0, 0, 20),
	('shoe_l', 'shin_l', 20, 0, 90, 0),  # the shoes lie along the board (transform constraint)
	('thigh_r', 'hip', -3, -4, -90, 20),
	('shin_r', 'thigh_r', 20, 0, 0, 20),
	('shoe_r', 'shin_r', 20, 0, 90, 0),
	('arm_r', 'torso', 24, 0, 173, 14),
	('hand_r', 'arm_r', 14, 0, 15, 15),
]

# draw order: slot, bone, attachment (also the region's name), placement in the bone, tint;
# far limbs are tinted darker, and board2 shows its attachment only when an animation says so
FAR = 'b4b4b4ff'
SLOTS = [
	('board2', 'board2', 'huaban2', dict(y=6.5, width=64, height=13)),
	('huaban2', 'board', 'huaban2', dict(y=6.5, width=64, height=13)),
	('Role_zuobi', 'arm_l', 'arm', dict(x=6, rotation=90, width=8, height=16), FAR),
	('Role_zuoshou', 'hand_l', 'hand', dict(x=7, rotation=90, width=7, height=17), FAR),
	('Role_zuotui', 'thigh_l', 'thigh', dict(x=10, rotation=90, width=11, height=24), FAR),
	('Role_zuojiao', 'shin_l', 'shin', dict(x=9, rotation=90, width=10, height=22), FAR),
	('shoe_l', 'shoe_l', 'shoe', dict(x=3, y=-2, width=14, height=6), FAR),
	('Role_youtui', 'thigh_r', 'thigh', dict(x=10, rotation=90, width=11, height=24)),
	('Role_youjiao', 'shin_r', 'shin', dict(x=9, rotation=90, width=10, height=22)),
	('shoe_r', 'shoe_r', 'shoe', dict(x=3, y=-2, width=14, height=6)),
	# Player gives an unweighted mesh named Role_hip a fixed sensor box below its bone
	('Role_hip', 'hip', 'Role_hip', dict(type='mesh', uvs=[0, 0, 1, 0, 1, 1, 0, 1], triangles=[0, 1, 2, 2, 3, 0],
		vertices=[-10, 4, 10, 4, 10, -10, -10, -10], hull=4, width=20, height=14)),
	('Role_body', 'torso', 'Role_body', dict(x=13, rotation=-90, width=18, height=30)),
	('Role_head', 'head', 'Role_head', dict(x=10, rotation=-90, width=22, height=22)),
	('Role_youbi', 'arm_r', 'arm', dict(x=6, rotation=90, width=8, height=16)),
	('Role_youshou', 'hand_r', 'hand', dict(x=7, rotation=90, width=7, height=17)),
]

# Animations: [(time, {channel: value})]. A channel is bone.r (rotation added to the setup
# pose), bone.t (translation added), bone.s (scale), ik_l.m / ik_r.m (IK mix; 0 frees the leg
# for its own keys), shoes.m (0 lets the shoes turn with the shins) or 'loose' (the board leaves
# the feet). A channel not keyed at 0 starts
# from the setup pose.
RIDE = {'hip.t': (0, -6), 'torso.r': -12, 'arm_l.r': 25, 'arm_r.r': -15}
CROUCH = {'hip.t': (0, -14), 'torso.r': -25, 'head.r': 12, 'arm_l.r': 40, 'arm_r.r': 30}
FAST = {'hip.t': (0, -14), 'torso.r': -38, 'head.r': 25, 'arm_l.r': -35, 'arm_r.r': -45, 'hand_l.r': 10}
FAST3 = {'hip.t': (0, -10), 'torso.r': -24, 'head.r': 12, 'arm_l.r': -20, 'arm_r.r': -30}
UP = {'hip.t': (0, -5), 'torso.r': -20, 'head.r': 8, 'arm_l.r': 35, 'arm_r.r': -30}
BAL = {'hip.t': (0, -7), 'torso.r': -6, 'arm_l.r': 95, 'arm_r.r': -85, 'hand_l.r': -15, 'hand_r.r': -10}
FREE = {'ik_l.m': 0, 'ik_r.m': 0}
HOLD = {'ik_l.m': 1, 'ik_r.m': 1}


def zero(pose):
	return {c: (0, 0) if c.endswith('.t') else (1, 1) if c.endswith('.s') else 1 if c.endswith('.m') else 0 for c in pose}


def join(*poses):
	out = {}
	for p in poses:
		out.update(p)
	return out


def flip(t0, t1, turn):
	"""Turns the whole body by `turn` degrees between t0 and t1 (keys under 180 degrees apart)."""
	n = max(2, int(abs(turn) / 120 + 0.999))
	return [(t0 + (t1 - t0) * i / n, {'all.r': turn * i / n}) for i in range(n + 1)]


def jump(t_end, trick, crouch=-8):
	"""Crouch, pop, the trick, and back to the setup pose at t_end."""
	start = {'hip.t': (0, crouch), 'arm_l.r': -25, 'arm_r.r': -25}
	return [(0, start)] + trick + [(t_end, zero(join(start, *[p for _, p in trick])))]


LYING_BACK = {'all.r': 90, 'all.t': (-5, -41), 'arm_l.r': 50, 'arm_r.r': 70, 'thigh_l.r': 25, 'shin_l.r': -40, 'thigh_r.r': 10,
	'shin_r.r': -15, 'head.r': 10}
LYING_FRONT = {'all.r': -85, 'all.t': (30, -41), 'arm_l.r': 165, 'arm_r.r': -160, 'thigh_l.r': -10, 'thigh_r.r': 15, 'shin_r.r': -30,
	'head.r': 20}
ARMS_UP = {'arm_l.r': 150, 'arm_r.r': 165, 'hand_l.r': -20, 'hand_r.r': -10}

ANIMS = {
	'level_forward': [(0, zero(RIDE)), (0.5, {'hip.t': (0, -2), 'torso.r': -3, 'arm_l.r': 8, 'arm_r.r': -8}), (1, zero(RIDE))],
	'level_forward2': [(0, BAL), (0.4, join(BAL, {'torso.r': -12, 'arm_l.r': 105, 'arm_r.r': -75, 'hip.t': (0, -9)})), (0.8, BAL)],
	'level_speedup': [(0, {}), (0.12, {'hip.t': (0, -9), 'torso.r': -16, 'foot_r.t': (2, -13), 'arm_l.r': 30, 'arm_r.r': -25}),
		(0.35, {'hip.t': (0, -8), 'foot_r.t': (-14, -13), 'arm_l.r': -10, 'arm_r.r': 30}),
		(0.6, {'hip.t': (0, 0), 'torso.r': 0, 'foot_r.t': (0, 0), 'arm_l.r': 0, 'arm_r.r': 0})],
	'level_squats': [(0, zero(CROUCH)), (0.2, CROUCH)],
	'level_squats2': [(0, CROUCH), (0.25, zero(CROUCH))],
	'level_jump': jump(0.7, [(0.12, {'hip.t': (0, 2), 'torso.r': -5, 'board.t': (0, 6), 'board.r': 15, 'arm_l.r': 60, 'arm_r.r': 50}),
		(0.3, {'hip.t': (0, 0), 'torso.r': -10, 'board.t': (0, 16), 'board.r': 0, 'arm_l.r': 70, 'arm_r.r': 40}),
		(0.5, {'board.t': (0, 10)})]),
	'level_jump2': jump(0.8, [(0.1, {'hip.t': (0, 0), 'board.t': (0, 14), 'arm_l.r': 60, 'arm_r.r': 60})]
		+ flip(0.15, 0.55, -360) + [(0.55, {'board.t': (0, 14)})]),
	'level_jump3': jump(0.9, [(0.15, {'hip.t': (0, -4), 'board.t': (0, 18), 'board.r': -10, 'torso.r': -35, 'head.r': 20, 'arm_l.r': 40,
		'hand_l.r': -20, 'arm_r.r': -60})] + [(0.6, {'board.t': (0, 18), 'board.r': -10, 'torso.r': -35, 'arm_l.r': 40, 'hand_l.r': -20})]),
	'level_jump4': jump(0.8, [(0.2, {'hip.t': (0, 0), 'board.t': (0, 12), 'board.r': -15, 'arm_l.r': 120, 'arm_r.r': -120, 'hand_l.r': -25,
		'hand_r.r': -15, 'head.r': 10, 'torso.r': 8}), (0.55, {'board.t': (0, 12), 'board.r': -15, 'arm_l.r': 120, 'arm_r.r': -120})]),
	'level_jump5': jump(1, [(0.1, {'hip.t': (0, 0), 'board.t': (0, 14), 'arm_l.r': 150, 'arm_r.r': 150})] + flip(0.15, 0.75, 360)
		+ [(0.75, {'board.t': (0, 14)})]),
	'level_jump6': jump(0.9, [(0.15, {'hip.t': (0, 0), 'board.t': (0, 8), 'ik_l.m': 1}),
		(0.3, {'ik_l.m': 0, 'thigh_l.r': 70, 'shin_l.r': -10, 'arm_l.r': -40, 'arm_r.r': 90, 'torso.r': 10}),
		(0.6, {'ik_l.m': 0, 'thigh_l.r': 70, 'arm_r.r': 90, 'torso.r': 10}), (0.75, {'ik_l.m': 1, 'thigh_l.r': 0, 'shin_l.r': 0})]),
	'level_jump7': jump(0.9, [(0.12, join(HOLD, {'hip.t': (0, 0), 'board.t': (0, 10)})),
		(0.3, join(FREE, {'thigh_l.r': 55, 'shin_l.r': -50, 'thigh_r.r': -35, 'shin_r.r': -30, 'arm_l.r': -50, 'arm_r.r': 70, 'board.t': (12, 8),
			'board.r': -20})),
		(0.6, join(FREE, {'thigh_l.r': -30, 'shin_l.r': -30, 'thigh_r.r': 50, 'shin_r.r': -50, 'arm_l.r': 60, 'arm_r.r': -50})),
		(0.75, join(HOLD, {'thigh_l.r': 0, 'shin_l.r': 0, 'thigh_r.r': 0, 'shin_r.r': 0, 'board.t': (0, 10), 'board.r': 0}))]),
	# superman: feet off the board behind, body and arms stretched forward
	'newpose3': jump(1, [(0.12, join(HOLD, {'hip.t': (0, 0), 'board.t': (0, 8)})),
		(0.35, join(FREE, {'all.r': -50, 'board.t': (-10, 30), 'board.r': 50, 'arm_l.r': 100, 'arm_r.r': 110, 'thigh_l.r': -25, 'thigh_r.r': -35,
			'head.r': 35})),
		(0.7, join(FREE, {'all.r': -50, 'board.t': (-10, 30), 'board.r': 50})),
		(0.85, join(HOLD, {'all.r': 0, 'board.t': (0, 8), 'board.r': 0, 'thigh_l.r': 0, 'thigh_r.r': 0}))]),
	# christ air: arms straight out, board tucked up
	'newpose4': jump(0.9, [(0.2, {'hip.t': (0, 2), 'board.t': (0, 14), 'board.r': 10, 'arm_l.r': 80, 'arm_r.r': -95, 'hand_l.r': -25,
		'hand_r.r': -15, 'torso.r': 8, 'head.r': 15}), (0.6, {'board.t': (0, 14), 'board.r': 10, 'arm_l.r': 80, 'arm_r.r': -95})]),
	'newpose5': jump(0.9, [(0.1, {'hip.t': (0, 0), 'board.t': (0, 14), 'arm_l.r': 120, 'arm_r.r': 40})] + flip(0.15, 0.65, 360)
		+ [(0.65, {'board.t': (0, 14)})]),
	# board over the head
	'newpose6': jump(1, [(0.12, join(HOLD, {'hip.t': (0, 0), 'board.t': (0, 8)})),
		(0.35, join(FREE, {'board.t': (0, 108), 'board.r': 0, 'thigh_l.r': 25, 'thigh_r.r': -20, 'shin_l.r': -20})),
		(0.35, join(ARMS_UP, {'head.r': 20})),
		(0.65, join(FREE, {'board.t': (0, 108), 'arm_l.r': 150, 'arm_r.r': 165})),
		(0.85, join(HOLD, {'board.t': (0, 8), 'thigh_l.r': 0, 'thigh_r.r': 0, 'shin_l.r': 0}))]),
	# kickflip: the feet let go while the board turns once under them
	'newpose7': jump(0.9, [(0.12, join(HOLD, {'shoes.m': 1, 'hip.t': (0, 2), 'board.t': (0, 10), 'board.r': 0})),
		(0.22, join(FREE, {'shoes.m': 0, 'thigh_l.r': 35, 'shin_l.r': -60, 'thigh_r.r': -30, 'shin_r.r': -50, 'arm_l.r': 70, 'arm_r.r': -60,
			'board.r': -120})),
		(0.37, {'board.r': -240}), (0.52, join(FREE, {'shoes.m': 0, 'board.r': -360})),
		(0.65, join(HOLD, {'shoes.m': 1, 'board.r': -360, 'thigh_l.r': 0, 'shin_l.r': 0, 'thigh_r.r': 0, 'shin_r.r': 0}))]),
	'newpose8': jump(1.1, [(0.1, {'hip.t': (0, 0), 'board.t': (0, 16), 'arm_l.r': 100, 'arm_r.r': 100})] + flip(0.15, 0.9, 720)
		+ [(0.9, {'board.t': (0, 16)})]),
	'downhill_forward2': [(0, zero(RIDE)), (0.25, RIDE)],
	'downhill_fast': [(0, zero(FAST)), (0.3, FAST)],
	'downhill_fast3': [(0, zero(FAST3)), (0.3, FAST3)],
	'downhill_fast2': [(0, FAST), (0.3, zero(FAST))],
	'uphill_speedup': [(0, zero(UP)), (0.3, UP)],
	'uphill_speedup1': [(0, UP), (0.3, join(UP, {'hip.t': (0, -9), 'torso.r': -26})), (0.6, UP)],
	'uphill_speedup2': [(0, zero(UP)), (0.3, UP)],
	'uphill_speedup5': [(0, UP), (0.3, join(UP, {'hip.t': (0, -10), 'torso.r': -28, 'arm_l.r': 55, 'arm_r.r': -50})), (0.6, UP)],
	# track 2 over track 0: it holds its last key for good, so it keys only `lean` and ends at 0
	'uphill_speedup6': [(0, {'lean.r': 0}), (0.25, {'lean.r': -22}), (0.5, {'lean.r': -4}), (0.75, {'lean.r': -22}), (1, {'lean.r': 0})],
	'uphill_speedup7': [(0, UP), (0.12, join(UP, {'hip.t': (0, -10), 'torso.r': -28, 'foot_r.t': (2, -13)})),
		(0.35, {'hip.t': (0, -9), 'foot_r.t': (-14, -13), 'arm_l.r': 5, 'arm_r.r': 20}), (0.6, join(UP, {'foot_r.t': (0, 0)}))],
	# grabs the board in flight, then lets go
	'action_catch': [(0, {}), (0.2, {'board.t': (0, 18), 'board.r': -8, 'torso.r': -35, 'head.r': 20, 'arm_l.r': 40, 'hand_l.r': -20,
		'arm_r.r': 60, 'hip.t': (0, -2)}), (0.7, {'board.t': (0, 18), 'board.r': -8, 'torso.r': -35, 'arm_l.r': 40, 'arm_r.r': 60}),
		(1, join(RIDE, {'board.t': (0, 0), 'board.r': 0, 'head.r': 0, 'hand_l.r': 0}))],
	'fall_back': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'board2.t': (0, 0)}),
		(0.15, join(FREE, {'all.r': 30, 'all.t': (-4, 0), 'arm_l.r': 120, 'arm_r.r': 140, 'head.r': -15, 'board2.t': (40, 2), 'board2.r': -10})),
		(0.45, join(LYING_BACK, {'board2.t': (85, 0), 'board2.r': 0})), (0.55, {'all.t': (-5, -38)}), (0.65, {'all.t': (-5, -41)})],
	'down1': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'board2.t': (0, 0)}),
		(0.25, join(FREE, {'all.r': 50, 'arm_l.r': 130, 'arm_r.r': 160, 'thigh_l.r': 40, 'shin_l.r': -60, 'thigh_r.r': 20, 'shin_r.r': -40,
			'head.r': -15, 'board2.t': (50, 40), 'board2.r': 120})),
		(0.5, {'all.r': 70, 'arm_l.r': 90, 'arm_r.r': 120, 'board2.t': (90, 60), 'board2.r': 240}),
		(0.75, {'arm_l.r': 130, 'arm_r.r': 160, 'board2.t': (120, 70), 'board2.r': 360})],
	'down2': [(0, join(FREE, {'loose': 1, 'all.r': 70, 'arm_l.r': 130, 'arm_r.r': 160, 'thigh_l.r': 40, 'shin_l.r': -60, 'thigh_r.r': 20,
		'shin_r.r': -40, 'board2.t': (95, 0), 'board2.r': 180})), (0.2, LYING_BACK), (0.3, {'all.t': (-5, -36)}), (0.4, {'all.t': (-5, -41)})],
	'fall_forward': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'board2.r': 0}),
		(0.15, join(FREE, {'all.r': -35, 'all.t': (12, 0), 'arm_l.r': 90, 'arm_r.r': 70, 'head.r': 25, 'thigh_r.r': -30, 'board2.r': -12})),
		(0.45, join(LYING_FRONT, {'board2.r': 0})), (0.55, {'all.t': (32, -37)}), (0.65, {'all.t': (30, -41)})],
	# a rolling drum knocks him flat on his back
	'death1': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'board2.t': (0, 0), 'all.s': (1, 1)}),
		(0.2, join(FREE, {'all.r': 60, 'all.t': (-15, -10), 'arm_l.r': 140, 'arm_r.r': 160, 'board2.t': (-50, 20), 'board2.r': 90})),
		(0.4, join(LYING_BACK, {'all.t': (-25, -42), 'board2.t': (-80, 0), 'board2.r': 180})), (0.6, {'all.s': (0.6, 1.1)})],
	# trips on a stone and flies face first
	'death2': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'all.t': (0, 0), 'board2.r': 0}),
		(0.2, join(FREE, {'all.r': -60, 'all.t': (25, 15), 'arm_l.r': 100, 'arm_r.r': 120, 'head.r': 25, 'thigh_l.r': -20, 'thigh_r.r': -45,
			'board2.r': 25})),
		(0.5, join(LYING_FRONT, {'all.t': (50, -41), 'board2.r': 0})), (0.6, {'all.t': (53, -37)}), (0.7, {'all.t': (55, -41)})],
	# spikes: jumps up in pain, then drops forward
	'death3': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'all.t': (0, 0)}),
		(0.15, join(FREE, ARMS_UP, {'all.t': (0, 22), 'head.r': 20, 'thigh_l.r': 30, 'shin_l.r': -70, 'thigh_r.r': -10, 'shin_r.r': -50})),
		(0.35, {'all.t': (5, 10), 'all.r': -20}), (0.7, join(LYING_FRONT, {'all.t': (25, -41)}))],
	# off a cliff: flails while the board drops away
	'fall_drop': [(0, {'loose': 1, 'ik_l.m': 1, 'ik_r.m': 1, 'board2.t': (0, 0), 'all.r': 0}),
		(0.2, join(FREE, ARMS_UP, {'all.r': 15, 'thigh_l.r': 40, 'shin_l.r': -60, 'thigh_r.r': -20, 'shin_r.r': -30, 'head.r': 20})),
		(0.45, {'arm_l.r': 100, 'arm_r.r': 120, 'thigh_l.r': -10, 'thigh_r.r': 30, 'all.r': 5}),
		(0.7, join(ARMS_UP, {'thigh_l.r': 40, 'thigh_r.r': -20, 'all.r': 15})),
		(0.95, {'arm_l.r': 100, 'arm_r.r': 120, 'all.r': 5, 'board2.t': (30, -120), 'board2.r': -120}),
		(1.2, join(ARMS_UP, {'all.r': 15}))],
	# cheers: hops and throws both arms up
	'win': [(0, {'hip.t': (0, -10), 'arm_l.r': -20, 'arm_r.r': -20}), (0.15, join(ARMS_UP, {'hip.t': (0, 0), 'all.t': (0, 18), 'head.r': 15})),
		(0.3, {'all.t': (0, 0), 'hip.t': (0, -6)}), (0.45, join(ARMS_UP, {'hip.t': (0, 0), 'arm_l.r': 170, 'arm_r.r': 150}))],
}


def num(v):
	v = round(v, 3)
	return int(v) if v == int(v) else v


def animation(frames):
	chans = {}
	for t, pose in sorted(frames, key=lambda f: f[0]):
		for c, v in pose.items():
			keys = chans.setdefault(c, [])
			if keys and keys[-1][0] == t:
				keys.pop()
			keys.append((t, v))
	out = {}
	for c, keys in chans.items():
		if c == 'loose':
			out['slots'] = {'huaban2': {'attachment': [{'name': None}]}, 'board2': {'attachment': [{'name': 'huaban2'}]}}
			continue
		if keys[0][0] > 0:
			keys.insert(0, (0, zero({c: 0})[c]))
		# a key equal to the ones before and after it changes nothing
		keys = [k for i, k in enumerate(keys) if i in (0, len(keys) - 1) or k[1] != keys[i - 1][1] or k[1] != keys[i + 1][1]]
		name, kind = c.split('.')
		rows = []
		for t, v in keys:
			row = {'time': num(t)} if t else {}
			if kind == 'r':
				if v:
					row['angle'] = num(v)
			elif name == 'shoes':
				row.update(rotateMix=v, translateMix=0, scaleMix=0, shearMix=0)
			elif kind == 'm':
				if v != 1:
					row['mix'] = num(v)
				row['bendPositive'] = False
			else:
				for axis, a in zip('xy', v):
					if a != (1 if kind == 's' else 0):
						row[axis] = num(a)
			rows.append(row)
		if kind == 'm':
			out.setdefault('transform' if name == 'shoes' else 'ik', {})[name] = rows
		else:
			out.setdefault('bones', {}).setdefault(name, {})[{'r': 'rotate', 't': 'translate', 's': 'scale'}[kind]] = rows
	return out


def skeleton():
	bones = []
	for name, parent, x, y, rot, length in BONES:
		b = {'name': name}
		if parent:
			b['parent'] = parent
		for k, v in (('length', length), ('rotation', rot), ('x', x), ('y', y)):
			if v:
				b[k] = v
		bones.append(b)
	slots, atts = [], {}
	for name, bone, att, place, *tint in SLOTS:
		slot = {'name': name, 'bone': bone}
		if name != 'board2':
			slot['attachment'] = att
		if tint:
			slot['color'] = tint[0]
		slots.append(slot)
		atts[name] = {att: place}
	# constraint orders must differ: the runtime sorts one constraint per order
	ik = [{'name': 'ik_' + side, 'order': i, 'bones': ['thigh_' + side, 'shin_' + side], 'target': 'foot_' + side, 'bendPositive': False}
		for i, side in enumerate('lr')]
	shoes = [{'name': 'shoes', 'order': 2, 'bones': ['shoe_l', 'shoe_r'], 'target': 'board', 'translateMix': 0, 'scaleMix': 0, 'shearMix': 0}]
	return {'skeleton': {'spine': '3.8.99', 'x': -32, 'y': 0, 'width': 64, 'height': 100}, 'bones': bones, 'slots': slots,
		'ik': ik, 'transform': shoes, 'skins': [{'name': 'default', 'attachments': atts}], 'animations': {n: animation(f) for n, f in ANIMS.items()}}


def main():
	os.makedirs(OUT, exist_ok=True)
	with open(os.path.join(OUT, 'player.json'), 'w') as f:
		json.dump(skeleton(), f, separators=(',', ':'))
	cmd = ['convert', '-size', '%dx%d' % PAGE, 'xc:none', '+antialias']
	lines = ['player.png', 'size:%d,%d' % PAGE, 'filter:Linear,Linear', 'pma:true']
	for name, (x, y, w, h, shapes) in REGIONS.items():
		lines += [name, 'bounds:%d,%d,%d,%d' % (x, y, w, h)]
		for colour, prim, *n in shapes:
			pts = [v + (x if i % 2 == 0 else y) for i, v in enumerate(n[:4])] + n[4:]
			cmd += ['-fill', colour, '-draw', '%s %s' % (prim, ' '.join('%g,%g' % tuple(pts[i:i + 2]) for i in range(0, len(pts), 2)))]
	subprocess.run(cmd + ['-strip', 'PNG32:' + os.path.join(OUT, 'player.png')], check=True)
	with open(os.path.join(OUT, 'player.atlas'), 'w') as f:
		f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
	main()
