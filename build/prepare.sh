#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs onto the class path, links the
# app's and the AARs' resources with Debian's aapt into R classes and a resource package for
# Robolectric, and copies src/main/java less the files listed in build/excluded.txt into target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aarx $T/gen $T/test-config/com/android/tools

# 1. AARs: classes.jar and libs/*.jar into target/classes, res fixed for aapt 1 into target/aarx/NAME/res
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
  done
  if [ -d "$dir/res" ]; then
    # Resources for API 31 and later name framework attributes that API 29's framework-res lacks
    rm -rf "$dir"/res/*-v3[1-9]*
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>##g'
    find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  fi
  touch "$dir/.done"
done

# 2. Resources: the app's res first, then each AAR's; R for the app and every library package
resargs=(); pkgs=()
for dir in $T/aarx/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/gen; mkdir -p $T/gen
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${resargs[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/gen -F $T/resources.ap_
# core reads a colour's android:lStar (API 31), dropped above: it reads the same index as core's own lStar
sed -i -E 's#^( *public static (final )?int )ColorStateListItem_lStar( *= *[0-9]+;)#&\n\1ColorStateListItem_android_lStar\3#' $T/gen/androidx/core/R.java

B=$(pwd)/$T
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_resources=$(pwd)/src/main/res
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=es.velvitro.digcomp
PROPS

# 3. Sources: src/main/java less build/excluded.txt
rm -rf $T/src; cp -a src/main/java $T/src
(cd $T/src && { grep -v "^#" ../../build/excluded.txt || true; } | xargs -r rm -f)
