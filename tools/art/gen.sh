#!/bin/bash
# Makes the placeholder art, font and sounds under src/main/assets (not part of the build).
# Needs ImageMagick (convert), sox with Ogg Vorbis, the DejaVu fonts and the gdx 1.11.0 jar in ~/.m2.
# Each atlas region is one shape in its own colour, packed in rows on one page.
# Table line: R name width height colour shape [text] [option]
# shapes: q rect, r rounded, e ellipse, o ring, f frame, s star, u/d/l/R arrow, h hexagon, v tick,
# x text only (colour is the text colour); colour may carry alpha (#rrggbbaa).
# options: split=l,r,t,b (nine-patch), g=East|West[:width] (text on that side, default half),
# ew=N (ellipse width)
set -e
cd "$(dirname "$0")/../.."
A=src/main/assets
F=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf
T=$(mktemp -d)
trap 'rm -rf $T' EXIT

# ink colour for text on colour $1: black on light fills, white on dark ones
ink() {
	local c=${1#\#}
	if [[ $1 == \#* ]] && (( 0x${c:0:2} * 3 + 0x${c:2:2} * 6 + 0x${c:4:2} > 1700 )); then echo black; else echo white; fi
}

# R name w h colour shape text opt: draws $T/r/name.png and lists it
R() {
	local n=$1 w=$2 h=$3 c=$4 s=$5 t=$6 o=$7 W=$(($2 - 1)) H=$(($3 - 1)) d=()
	local k="-stroke #00000060 -strokewidth 2" rr=$(( ($2 < $3 ? $2 : $3) / 5 ))
	((rr > 12)) && rr=12
	[[ $o == split=* ]] && rr=3
	case $s in
	q) d=(-fill "$c" -draw "rectangle 0,0 $W,$H") ;;
	r) d=(-fill "$c" $k -draw "roundrectangle 1,1 $((W - 1)),$((H - 1)) $rr,$rr") ;;
	e) local ew=$((w / 2 - 2))
		[[ $o == ew=* ]] && ew=${o#ew=}
		d=(-fill "$c" $k -draw "ellipse $((w / 2)),$((h / 2)) $ew,$((h / 2 - 2)) 0,360") ;;
	o) d=(-fill none -stroke "$c" -strokewidth 6 -draw "ellipse $((w / 2)),$((h / 2)) $((w / 2 - 4)),$((h / 2 - 4)) 0,360") ;;
	f) d=(-fill none -stroke "$c" -strokewidth 5 -draw "roundrectangle 3,3 $((W - 3)),$((H - 3)) 8,8") ;;
	s) d=(-fill "$c" $k -draw "polygon $(awk -v w=$w -v h=$h 'BEGIN{for(i=0;i<10;i++){a=3.14159*(i/5-.5);r=i%2?.4:1;printf "%.1f,%.1f ",w/2+r*cos(a)*(w/2-2),h/2+r*sin(a)*(h/2-2)}}')") ;;
	u) d=(-fill "$c" $k -draw "polygon $((w / 2)),1 $((W - 1)),$((H - 1)) 1,$((H - 1))") ;;
	d) d=(-fill "$c" $k -draw "polygon 1,1 $((W - 1)),1 $((w / 2)),$((H - 1))") ;;
	l) d=(-fill "$c" $k -draw "polygon 1,$((h / 2)) $((W - 1)),1 $((W - 1)),$((H - 1))") ;;
	R) d=(-fill "$c" $k -draw "polygon 1,1 $((W - 1)),$((h / 2)) 1,$((H - 1))") ;;
	h) d=(-fill "$c" $k -draw "polygon $((w / 4)),1 $((w * 3 / 4)),1 $((W - 1)),$((h / 2)) $((w * 3 / 4)),$((H - 1)) $((w / 4)),$((H - 1)) 1,$((h / 2))") ;;
	v) d=(-fill none -stroke "$c" -strokewidth 5 -draw "polyline 3,$((h / 2)) $((w * 2 / 5)),$((H - 4)) $((W - 3)),3") ;;
	esac
	local fg=$(ink "$c") bg=black g=center m=0 tw=$((w - 8)) th=$((h - 8))
	[[ $s == x ]] && fg=$c && tw=$w && th=$h
	[[ $fg == black ]] && bg=white
	[[ $o == g=* ]] && g=${o#g=} m=4 tw=$((w / 2 - 6))
	[[ $g == *:* ]] && tw=${g#*:} g=${g%:*}
	local tx=()
	[[ -n $t ]] && tx=(\( -background none -fill $bg -font $F -size ${tw}x$th -gravity center "label:$t" \)
		-gravity $g -geometry +$((m + 1))+1 -composite
		\( -background none -fill $fg -font $F -size ${tw}x$th -gravity center "label:$t" \) -gravity $g -geometry +$m+0 -composite)
	convert -size ${w}x$h xc:none "${d[@]}" "${tx[@]}" PNG32:$T/r/$n.png
	echo "$n $w $h $o" >>$T/list
}

# start an atlas: packs the one before
atlas() {
	[[ -n $cur ]] && pack
	cur=$1
	rm -rf $T/r $T/list
	mkdir -p $T/r
}

# row packing (tallest first) into one page no wider than 2048, 2 px apart
pack() {
	local x=0 y=0 rh=0 pw=0 args=() out=$A/imagePackage/$cur
	mkdir -p $out
	{
		while read -r n w h o; do
			((x + w > 2048)) && y=$((y + rh + 2)) x=0 rh=0
			args+=($T/r/$n.png -geometry +$x+$y -composite)
			printf '%s\nbounds:%d,%d,%d,%d\n' "$n" $x $y $w $h
			[[ $o == split=* ]] && echo "split:${o#split=}"
			((x + w > pw)) && pw=$((x + w))
			((h > rh)) && rh=$h
			x=$((x + w + 2))
		done < <(sort -s -k3,3nr $T/list)
	} >$T/regions
	printf '%s.png\nsize:%d,%d\nfilter:Linear,Linear\nrepeat:none\n' $cur $pw $((y + rh)) >$out/$cur.atlas
	cat $T/regions >>$out/$cur.atlas
	convert -size ${pw}x$((y + rh)) xc:none "${args[@]}" -define png:exclude-chunks=date,time PNG32:$out/$cur.png
}

# pressed/normal pairs: R2 name1 name2 w h colour1 colour2 shape text
R2() { R $1 $3 $4 $5 $7 "$8" "$9"; R $2 $3 $4 $6 $7 "$8" "$9"; }

atlas common
R gongju 800 55 '#2f3e5c' q
R di 160 38 '#1c2438' r
R back 80 38 '#c0392b' r BACK
R tili 36 36 '#27ae60' e P
R gold 36 36 '#f1c40f' e '$'
R jia 30 30 '#e67e22' r +
R time 24 24 '#ecf0f1' e
R time2 120 28 '#34495e' r
R medal 46 60 '#f39c12' e M
R2 Action_button Action_button2 125 50 '#8e44ad' '#4a235a' r ACTIONS g=East:84
R2 adfree1 adfree2 120 40 '#16a085' '#0b5345' r 'AD FREE'
R lv 60 40 '#2980b9' r LV
R2 dengji1 dengji2 100 30 '#d35400' '#6e2c00' r LEVEL
R potions 160 40 '#d35400' r OPTIONS
R x 40 40 '#c0392b' r X
R voice 48 40 '#2980b9' r SOUND
R music 48 40 '#8e44ad' r MUSIC
R on 100 40 '#27ae60' r ON g=East
R off 100 40 '#7f8c8d' r OFF g=West
R button2 45 40 '#f1c40f' e
R rate 120 40 '#d35400' r RATE
R star5 45 45 '#f1c40f' s
R2 ok ok2 160 50 '#27ae60' '#145a32' r OK
R revive 150 36 '#d35400' r REVIVE
R2 revive1 revive2 200 56 '#27ae60' '#145a32' r REVIVE g=East
R2 yes3 yes4 110 50 '#27ae60' '#145a32' r YES
R2 no3 no4 110 50 '#c0392b' '#641e16' r NO
R2 moregame moregame2 200 50 '#2980b9' '#1a4f72' r 'MORE GAMES'
R2 yes yes2 150 55 '#27ae60' '#145a32' r YES
R2 no no2 150 55 '#c0392b' '#641e16' r NO
R goid2 30 30 '#f1c40f' e '$'
R2 buy1 buy2 180 48 '#e67e22' '#873600' r BUY g=East

atlas new_player
R jiantou 50 70 '#e74c3c' d
R bian1 300 118 '#f1c40f' f
R Welcome 260 60 '#8e44ad' r WELCOME
R yuan 150 150 '#f1c40f' o

atlas main_screen
R qianjing 800 110 '#6b8e23' q
R yun 800 100 '#ffffffa0' e
R light 40 200 '#bdc3c7' r
R grass 100 40 '#27ae60' e
R luntai 80 80 '#2c3e50' e
R black 340 70 '#00000080' r
R play 140 70 '#27ae60' r PLAY
R more 260 60 '#2980b9' r 'MORE GAMES'
R col 120 80 '#8e44ad' r COLLECTION
R dai 120 80 '#d35400' r DAILY
R set 120 80 '#16a085' r SETTINGS
R title 400 110 '#e67e22' r 'SKATING MAN'
R tips 30 30 '#e74c3c' e '!'
R 0005_time-sale 64 60 '#c0392b' r 'TIME SALE'

atlas select
c=('#2980b9' '#27ae60' '#d35400' '#34495e' '#5dade2' '#82e0aa' '#f0b27a' '#85929e')
p=(city park plant night)
for i in 0 1 2 3; do R ${p[i]}001 85 110 ${c[i]} r; R ${p[i]}002 107 120 ${c[i + 4]} r; done
R xiaoguan2 85 110 '#7f8c8d' r
for i in {1..10}; do R $i 60 50 white x $i; done
s=(0/3 1/3 2/3 3/3)
for i in 0 1 2 3; do R 3xing$i 75 25 '#7d6608' r "${s[i]}"; done
R action_medal 30 40 '#f39c12' e
R action_medal2 30 40 '#95a5a6' e
R yellow 200 95 '#f7dc6f' r
R red 40 50 '#e74c3c' r
R Locked 400 110 '#7b241c' r LOCKED
R 'diban1(2)' 198 345 '#1f3a5f' q
R mengban1 198 140 '#17324d' q
R mengban2 198 12 '#00000060' q
R mengban3 198 81 '#17324d' q
R xing 230 42 '#00000080' r
R star5 45 45 '#f1c40f' s
R medal 46 60 '#f39c12' e M
R xuanguanmengban1 602 45 '#00000060' q
R xuanguanmengban2 602 80 '#00000060' q
R jiantou1 60 35 '#f1c40f' u
R jiantou2 60 35 '#f1c40f' d
R diban3 800 45 '#1f3a5f' q
R normel 120 40 '#2980b9' r NORMAL
R guanggaolan 400 45 '#7f8c8d' r AD

atlas icon
p=(city park worksite night)
c=('#2980b9' '#27ae60' '#d35400' '#34495e' '#5dade2' '#82e0aa' '#f0b27a' '#85929e')
for i in 0 1 2 3; do
	R ${p[i]}biao1 200 95 ${c[i]} r
	R ${p[i]}biao2 200 95 ${c[i + 4]} r
	R ${p[i]} 150 40 white x ${p[i]^^}
	R ${p[i]}2 150 40 '#f4d03f' x ${p[i]^^}
	R ${p[i]}3 150 40 '#95a5a6' x ${p[i]^^}
done

atlas collect_screen
R souji_bg 64 64 '#1b4f72' r '' split=16,16,16,16
R soujikuang1 85 92 '#f5b041' r
R soujikuang3 85 92 '#5d6d7e' r
n=(getcubes differentarticle samearticle unlocklevel jump squat fly sliderail finish-qte windmill stone trip fall-off ground-stabs drums)
w=(CUBES ITEMS SAME UNLOCK JUMP SQUAT FLY RAIL QTE MILL STONE TRIP FALL SPIKES DRUMS)
for i in {0..14}; do R ${n[i]} 90 80 "hsl($((i * 24)),60%,40%)" r ${w[i]}; done
R soujitiao 340 22 '#1c2833' r
R soujitiao2 340 22 '#f4d03f' r
R soujitiao3 354 36 '#f9e79f' r
R get 68 42 '#27ae60' r GET
R get2 60 34 '#7f8c8d' r GET
R get3 60 34 '#2471a3' r DONE
R duihao 35 30 '#2ecc71' v
R co 150 60 '#e67e22' r COLLECTION
R colect 150 60 '#7e5109' r COLLECTION
R ach 150 60 '#e67e22' r ACHIEVEMENTS
R ach2 150 60 '#7e5109' r ACHIEVEMENTS
R tips 30 30 '#e74c3c' e '!'

atlas daily
R donus 370 50 '#d35400' r 'DAILY BONUS'
R x 40 40 '#c0392b' r X
R dikuang1 119 139 '#2e4053' r
R dikuang2 250 139 '#2e4053' r
R light 141 165 '#f9e79f70' e
R light2 191 167 '#fcf3cf90' s
for i in {1..6}; do R g$i $((60 + i * 4)) $((50 + i * 4)) "hsl($((40 + i * 3)),90%,$((70 - i * 4))%)" e $i; done
R g7 110 90 '#f39c12' e 7
R ziban 129 28 '#1e8449' r
R ziban2 129 28 '#7f8c8d' r
R ziban3 260 28 '#1e8449' r
R ziban4 260 28 '#7f8c8d' r
R get 120 120 '#c0392b' o GOT
R get2 260 125 '#c0392b' o GOT
R tili3 35 45 '#27ae60' e P
R 5 25 35 white x 5

atlas drop_item
for i in {0..39}; do R $i 70 70 "hsl($((i * 9)),70%,45%)" e $i; done

atlas game_ui
R acc 110 110 '#27ae60' e ACC
R jump 110 110 '#2980b9' e JUMP
R down 110 110 '#8e44ad' e DOWN
R zantingdi 60 50 '#2c3e50' r
R zanting 30 40 white x II
R jinbidiban 290 40 '#00000080' r
R gold 30 30 '#f1c40f' e '$'
R box 30 30 '#a04000' r
R time 40 40 '#ecf0f1' e
R time2 130 36 '#00000080' r
R tool1 80 80 '#c0392b' r MAGNET
R tool2 80 80 '#2980b9' r '-2s'
R tool3 80 80 '#27ae60' r GUIDE
R grey 48 48 '#566573' r '' split=12,12,12,12
R dikuang 120 130 '#f4d03f' f
R liubianxing 55 50 '#f39c12' h
R zidiban3 165 30 '#1c2833' r
R light2 191 167 '#fcf3cf90' s
R jiantou 50 70 '#e74c3c' d
R yincang 100 100 '#8e44ad' r '?'
R hidden 238 38 '#8e44ad' r 'HIDDEN ITEM'
R good 240 42 '#27ae60' r GOOD
R tili 35 40 '#27ae60' e P
for i in 1 2 3; do R $i 100 60 white x $i; done
R mengban 800 100 '#00000080' q

atlas pause_ui
R pause 180 40 '#d35400' r PAUSE
for i in 1 2 3; do R point$i 25 25 '#f1c40f' e $i; done
R pausediban 134 125 '#1c2833' r
R2 again again2 100 100 '#27ae60' '#145a32' r RESUME
R2 set set2 100 100 '#2980b9' '#1a4f72' r OPTIONS
R2 menu menu2 100 100 '#c0392b' '#641e16' r MENU
R menu3 100 30 white x MENU
R continue 100 30 white x CONTINUE
R options 100 30 white x OPTIONS

atlas store
R biaotou 600 54 '#a04000' r
R x 40 40 '#c0392b' r X
R jiantou1 40 60 '#f1c40f' l
R jiantou2 40 60 '#f1c40f' R
R kuai1 20 20 '#f1c40f' e
R kuai2 20 20 '#7f8c8d' e
R store 320 45 '#f39c12' r STORE
R diban 166 143 '#2e4053' r
R light2 191 167 '#fcf3cf90' s
for i in {1..6}; do R g$i $((70 + i * 3)) $((60 + i * 3)) "hsl($((40 + i * 3)),90%,$((70 - i * 4))%)" e $i; done
R zidiban 176 28 '#1e8449' r
R ad 50 40 '#c0392b' r 'NO ADS'
R power 320 45 '#f39c12' r POWER
R tilitiao3 420 20 '#1c2833' r
R tilitiao4 24 16 '#27ae60' r '' split=4,4,4,4
R tili2 70 70 '#1e8449' e P+
R tili3 60 70 '#27ae60' e P
R zidiban2 150 30 '#1c2833' r
R zidiban3 188 30 '#1c2833' r
R gold 24 24 '#f1c40f' e '$'
R action 320 45 '#f39c12' r ACTIONS
R action_medal3 48 64 '#f39c12' e M
R action_bg 64 64 '#1b2631' r '' split=16,16,16,16
R action_tilitiao4 24 20 '#17202a' r '' split=4,4,4,4
R action_button 75 70 '#5d6d7e' r
R action_button3 94 89 '#f9e79f80' e
R action_lock0 75 70 '#00000080' r '?'
R action_lock 75 70 '#2c3e50' r LOCK
R action_medal 38 50 '#f39c12' e
R action_medal2 38 50 '#95a5a6' e
for i in {1..8}; do R $i 75 70 "hsl($((i * 40)),60%,40%)" r $i; done
R new_action_unlocked 507 52 '#8e44ad' r 'NEW ACTION UNLOCKED!'

atlas time_sale
R 0001_time-pffer 430 50 '#c0392b' r 'TIME OFFER'
R 0003_ad 70 70 '#e74c3c' r 'NO AD'
R 0002_lock 70 70 '#7f8c8d' r UNLOCK
R 0004_di00 119 28 '#1c2833' r
R all_levels 119 30 '#e67e22' r 'ALL LEVELS'
R 0000_kuang 195 60 '#f1c40f' f
R buy_di 150 36 '#c0392b' r

atlas win_lost_dialog
R neikuang 580 230 '#1c2833' r
R biaotou 460 60 '#a04000' r
R win_kuang 530 90 '#f1c40f' f
R win 220 60 '#27ae60' r 'YOU WIN'
R light 191 169 '#fcf3cf90' s
R star1 100 90 '#5d6d7e' s
R star2 70 65 '#5d6d7e' s
R star3 90 80 '#f1c40f' s
R star4 60 55 '#f1c40f' s
R xuanzhong 30 30 '#2ecc71' v
R weixuanzhong 30 30 '#7f8c8d' r
for i in 1 2 3; do R point$i 25 25 '#f1c40f' e $i; done
R medal 47 69 '#f39c12' e M
R medal2 47 69 '#7f8c8d' e '?'
R2 back back2 115 55 '#c0392b' '#641e16' r MENU
R2 next next2 115 55 '#27ae60' '#145a32' r NEXT
R2 restart restart2 115 55 '#2980b9' '#1a4f72' r RESTART
R biaotou2 430 90 '#4a235a' r
R lost 200 60 '#c0392b' r FAILED
R neikuang2 480 200 '#1c2833' r
R2 restart3 restart4 115 55 '#2980b9' '#1a4f72' r RESTART
R picture 214 172 '#ecf0f1' f

# animation frames: a turning coin, pulsing boxes and arrows
atlas animation
for i in {1..12}; do
	R gold$i 30 30 '#f1c40f' e '' ew=$(awk -v i=$i 'BEGIN{v=int(13*sqrt((cos(i*.5236))^2));print v<2?2:v}')
	l=$((40 + (i % 6) * 6))
	R wen$i 50 50 "hsl(280,60%,$l%)" r '?'
	R fast$i 100 100 "hsl(120,70%,$l%)" R '>>'
	R jump$i 100 100 "hsl(210,70%,$l%)" u UP
	R down$i 100 100 "hsl(30,80%,$l%)" d DOWN
done
R slow 100 100 '#7f8c8d' r SLOW
R 715 60 150 '#3498db' r CHECK
R endpoint 80 200 '#e74c3c' r END
R endpoint2 80 200 '#f1c40f' r END
for i in 719 720 722 723 724 726; do R $i 100 100 "hsl($(((i - 719) * 45)),60%,40%)" r $i; done
R lock0 100 100 '#2c3e50' r LOCK
for i in {1..8}; do R star$i 40 40 "hsl(50,90%,$((40 + i * 5))%)" s; done
pack

# textures
B=$A/background
mkdir -p $B
bg() { convert -size $2x$3 "${@:4}" -define png:exclude-chunks=date,time PNG32:$B/$1.png; }
bg mengban 800 480 xc:'#00000099'
# tutorial masks: dark with clear holes over the buttons in use
mask() { convert -size 800x480 xc:black \( -size 800x480 xc:gray60 -fill black "${@:2}" \) -alpha off -compose CopyOpacity -composite -define png:exclude-chunks=date,time PNG32:$B/$1.png; }
mask yindaomengban1 -draw 'circle 697,414 697,339' -draw 'circle 697,300 697,225'
mask yindaomengban2 -draw 'circle 105,375 105,300'
mask yindaomengban3 -draw 'rectangle 141,80 301,250' -draw 'rectangle 321,80 481,250' -draw 'rectangle 501,80 661,250'
panel() { bg $1 $2 $3 xc:none -fill "$4" -stroke '#00000080' -strokewidth 3 -draw "roundrectangle 2,2 $(($2 - 3)),$(($3 - 3)) 14,14"; }
panel diban1 600 380 '#2e4053'
panel diban2 600 260 '#34495e'
panel diban3 540 300 '#283747'
panel diban-1 115 106 '#5d6d7e'
panel biaotou 600 60 '#a04000'
panel biaotou2 540 50 '#935116'
panel select_diban 600 390 '#2874a6'
panel col_diban 700 364 '#154360'
bg locked2 600 390 xc:'#000000b0'
bg start_beijing 800 480 gradient:'#3498db-#d6eaf8'
bg colored_diban 800 480 gradient:'#1a5276-#5499c7'
bg white 16 16 xc:white
# parallax tiles (shown at scale 2, repeated): far sky with hills, near hills on clear ground;
# the hills at x 0 and 1350 match so the seams meet
far() { bg $1 1350 600 gradient:"$2-$3" -fill "$4" -draw 'ellipse 0,600 380,200 0,360' -draw 'ellipse 1350,600 380,200 0,360' -draw 'ellipse 700,600 420,150 0,360'; }
near() { bg $1 1350 700 xc:none -fill "$2" -draw 'ellipse 0,700 450,320 0,360' -draw 'ellipse 1350,700 450,320 0,360' -draw 'ellipse 680,700 520,240 0,360'; }
far 11 '#5dade2' '#eaf2f8' '#7dcea0'
far 31 '#f5b041' '#fdebd0' '#b9770e'
far 41 '#1b2631' '#5d6d7e' '#212f3d'
near 12 '#229954'
near 22 '#196f3d'
near 32 '#935116'
near 42 '#17202a'

# font: libGDX's own lsans-15 (one page, ASCII 32-126)
mkdir -p $A/fonts
J=~/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar
unzip -p $J com/badlogic/gdx/utils/lsans-15.fnt | sed 's/file="lsans-15.png"/file="myFont.png"/' >$A/fonts/myFont.fnt
unzip -p $J com/badlogic/gdx/utils/lsans-15.png >$A/fonts/myFont.png

# sounds: short tones, mono 22 kHz Ogg Vorbis
S=$A/audio
mkdir -p $S
snd() { sox -n -r 22050 -c 1 -C 0 $S/$1.ogg synth "${@:2}" fade 0 -0 0.02; }
snd m_main 0.75 pluck C4 gain -4 repeat 3
snd m_game 0.5 pluck A3 gain -4 repeat 5
snd s_stone2 1 brownnoise gain -6
snd s_dead_crash 0.3 pinknoise gain -3
snd s_dead_crash2 0.4 brownnoise gain -2
snd s_dead_fall 0.6 sine 600:150 gain -6
snd s_dead_human 0.4 square 300:120 gain -12
snd s_dead_thorn2 0.3 sawtooth 900:400 gain -12
snd s_fall 0.3 triangle 400:200 gain -6
snd s_gold2 0.15 sine 1320 gain -6
snd s_item 0.3 sine 660:990 gain -6
snd s_jump2 0.2 sine 300:700 gain -6
snd s_buy 0.2 square 880:1320 gain -14
snd s_button 0.08 sine 1000 gain -6
