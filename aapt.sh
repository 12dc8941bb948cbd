#!/bin/sh
# Called by exec-maven-plugin (generate-sources, working dir = project basedir) as
#   sh aapt.sh ${project.build.directory}
# after maven-dependency-plugin has copied every AAR to target/aars/.
#  - unpacks each AAR; its classes.jar (+ libs/*.jar) go straight into target/classes,
#    so javac and surefire see them without extra class-path plumbing;
#  - aapt merges app res + every AAR's res (the first -S wins, so the app overrides
#    libraries; --auto-add-overlay lets the later -S dirs add resources), writes R.java for
#    the app package and for each library that has resources (R.txt not empty), and the
#    resources.ap_ file (app assets included);
#  - writes the Robolectric build-system properties onto the test class path.
set -eu
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S src/main/res"
if [ -d src/main/assets ]; then RES="$RES -A src/main/assets"; fi
PKGS=""
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES -I "$FW" \
  --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.taldebex
PROPS
