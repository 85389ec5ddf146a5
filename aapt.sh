#!/usr/bin/env bash
# Unpacks the AARs into target/classes; aapt makes R and the resource package.
set -e
cd target
mkdir -p aar r classes
res= pkgs=
for a in dependency/*.aar; do
    d=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d classes
    [ ! -d "$d/res" ] || res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --extra-packages "${pkgs#:}" -J r -F funds.ap_
javac -nowarn -d classes $(find r -name R.java)
