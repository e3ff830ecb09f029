#!/bin/sh
# Android resources and AARs for a plain Maven build (no Android Gradle plugin).
# Run from the project's base directory by exec-maven-plugin in generate-sources.
# $1: extra packages that get an R class besides the manifest's package, joined with ':' (may be empty).
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar into target/aar-x/<name>,
#  2. puts each AAR's classes.jar and libs/*.jar into target/classes (so javac and surefire see them),
#  3. runs aapt once over src/main/res plus every AAR's res (app first: it wins), writing
#     R.java for the manifest package, for $1 and for each AAR's package into target/generated-sources/r,
#     and target/resources.ap_ (manifest + resources.arsc + res + assets) that Robolectric loads.
set -e
EXTRA="$1"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/generated-sources/r target/classes target/aar-x
RES="-S src/main/res"
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
for a in target/aar/*.aar; do
  [ -f "$a" ] || continue
  d=target/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d target/classes; fi
  done
  [ -d "$d/assets" ] && ASSETS="$ASSETS -A $d/assets"
  if [ -s "$d/R.txt" ]; then
    if [ -d "$d/res" ]; then
      # aapt (v1) knows <item type="id" name=".."/>, not aapt2's short form <id name=".."/>
      find "$d/res" -path '*/values*' -name '*.xml' \
        -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
      RES="$RES -S $d/res"
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
  fi
done
rm -f target/classes/META-INF/MANIFEST.MF
EXTRA=$(echo "$EXTRA" | sed 's/^://')
exec aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES $ASSETS -I "$FW" \
  -J target/generated-sources/r -F target/resources.ap_ \
  ${EXTRA:+--extra-packages "$EXTRA"}
