#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into the class folders, their res beside them),
# then makes R.java and the resource apk with Debian's aapt.
set -euo pipefail
t=target
for aar in "$t"/aar/*.aar; do
  d="$t/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  case "$aar" in *androidx.test*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out"
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
res() { echo -S "$(ls -d "$t"/aar-unpacked/"$1"*/res)"; }
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  --extra-packages com.viewpagerindicator:com.facebook.drawee:android.support.compat \
  -M src/main/AndroidManifest.xml -S src/main/res $(res fr.avianey) $(res com.facebook.fresco.drawee) \
  $(res com.android.support.support-compat) -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_"
