#!/usr/bin/env bash
# The Android part of the build: jetify and unpack the AARs (classes into target/classes), run aapt on the
# app's res and the AARs' res, compile the R classes, write Robolectric's test_config.properties, and lay
# out the app's sources less the left-out list in target/included-sources.
# Args: target-dir res-dir manifest package extra-package jetifier-classpath
set -euo pipefail
T=$1 RES=$2 MANIFEST=$3 PKG=$4 EXTRA=$5 JCP=$6
BASE=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aars" "$T/aapt/ids/values" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. jetify the AARs built against the Support Library
jet=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); [ -e "$T/aars/$n.done" ] && continue
  case "$n" in androidx.*) continue;; esac
  tmp=$(mktemp -d); unzip -q -o "$a" classes.jar -d "$tmp" 2>/dev/null || true
  if [ -f "$tmp/classes.jar" ] && [ "$(unzip -p "$tmp/classes.jar" | grep -c 'android/support/' || true)" != 0 ]; then
    jet+=("$a" "$a.jetified")
  fi
  rm -rf "$tmp"
done
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$JCP" "$BASE/tools/Jetify.java" "${jet[@]}"
  for ((i = 0; i < ${#jet[@]}; i += 2)); do mv -f "${jet[i+1]}" "${jet[i]}"; done
fi

# 2. unpack: classes into target/classes, res for aapt
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$T/aars/$n"
  [ -e "$d.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    x=$(mktemp -d); unzip -q -o "$j" -d "$x"
    if [ -d "$x/META-INF" ]; then
      for m in "$x"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$x/META-INF/$n-$(basename "$j" .jar)-$(basename "$m")"; done
    fi
    cp -r "$x"/. "$T/classes/"; rm -rf "$x"
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
      's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g; s{(<declare-styleable\b.*?</declare-styleable>)}{ my $s=$1; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s =~ s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; $s }gse'
  fi
  touch "$d.done"
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# 3. aapt: app res first, then the AARs' res as overlays, plus every @+id the AAR layouts make
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  find "$T"/aars/*/res -path '*/layout*/*.xml' -print0 2>/dev/null | xargs -0 -r grep -ho '@+id/[A-Za-z0-9_]*' | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'
} > "$T/aapt/ids/values/ids.xml"
sargs=(-S "$RES"); pkgs=$EXTRA
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] && sargs+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ] && { [ -d "$d/res" ] || [ -f "$d/R.txt" ]; }; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs="$pkgs:$p"
  fi
done
sargs+=(-S "$T/aapt/ids")
pkgs=$(echo "$pkgs" | tr ':' '\n' | sort -u | paste -sd:)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FW" "${sargs[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/aapt/resources.ap_"
cp "$MANIFEST" "$T/aapt/AndroidManifest.xml"
# BuildConfig, as an Android build makes it, from the manifest's version
vc=$(grep -o 'android:versionCode="[^"]*"' "$MANIFEST" | cut -d'"' -f2)
vn=$(grep -o 'android:versionName="[^"]*"' "$MANIFEST" | cut -d'"' -f2)
mkdir -p "$T/generated-sources/r/${PKG//.//}"
cat > "$T/generated-sources/r/${PKG//.//}/BuildConfig.java" <<J
package $PKG;
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$PKG";
    public static final int VERSION_CODE = ${vc:-1};
    public static final String VERSION_NAME = "${vn:-1.0}";
}
J
javac -nowarn --release 8 -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')

# 4. Robolectric's build-system config
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$T/aapt/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$PKG
P

# 5. the sources that join the build: src/main/java less left-out-sources.txt
rm -rf "$T/included-sources"; mkdir -p "$T/included-sources"
(cd "$BASE/src/main/java" && find . -name '*.kt' | sed 's|^\./||' | sort) > "$T/all-sources.txt"
sed -n 's|^src/main/java/\([^[:space:]]*\).*|\1|p' "$BASE/left-out-sources.txt" | sort -u > "$T/left-out.txt"
(cd "$BASE/src/main/java" && comm -23 "$T/all-sources.txt" "$T/left-out.txt" | xargs -r cp --parents -t "$T/included-sources")
