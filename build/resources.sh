#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars,
# gives every resource that src/main/res defines the number the committed R.java holds, compiles
# src/main/res with the AARs' res through Debian's aapt (writing the libraries' R classes), and
# writes what Robolectric and the backend replacement's TLS need.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
RES=src/main/res
R_JAVA=src/main/java/com/sollatia/roi/R.java
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/generated-res/values" "$T/test-classes/com/android/tools"

# 1. each AAR into its own folder; its classes into target/classes
pkgs=() sdirs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then sdirs+=(-S "$d/res"); fi
done

# 2. public.xml: the committed number of each resource that src/main/res defines
defined() { # "type name" of each resource in src/main/res
  for f in "$RES"/*/*; do
    dir=$(basename "$(dirname "$f")") && type=${dir%%-*}
    if [ "$type" = values ]; then
      grep -oE '<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|plurals|item type="[a-z]+") name="[^"]+"' "$f" \
        | sed -E 's/^<item type="([a-z]+)"/<\1/; s/^<(string|integer)-array/<array/; s/^<([a-z]+) name="([^"]+)"/\1 \2/' || true
    else
      n=$(basename "$f") && echo "$type ${n%%.*}"
    fi
    grep -oE '@\+id/[A-Za-z0-9_]+' "$f" | sed 's#@+id/#id #' || true
  done | sort -u
}
committed() { # "type name number" of each R.java entry
  awk '/public static final class/ {t=$5} $4=="int" && $6=="=" {sub(/;/,"",$7); print t, $5, $7}' "$R_JAVA"
}
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'NR==FNR { k=$1" "$2; gsub(/\./,"_",k); real[k]=$2; next }
       $1!="styleable" && (($1" "$2) in real) {
         printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, real[$1" "$2], $3
         if ($1=="id") printf "    <item type=\"id\" name=\"%s\"/>\n", $2 }' <(defined) <(committed)
  echo '</resources>'
} > "$T/generated-res/values/public.xml"

# 3. aapt: the app's res over the libraries'; the committed R.java stays the app's R class
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S "$T/generated-res" -S "$RES" "${sdirs[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/sollatia/roi/R.java"

# 4. where Robolectric finds the compiled resources
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sollatia.roi
PROPS

# 5. the backend replacement's TLS key store (also the test JVM's trust store): one certificate
#    naming every host of stubs/backend/hosts; made once
if [ ! -f "$T/backend.p12" ]; then
  san=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/backend/hosts)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$T/backend.p12" -storepass changeit -keypass changeit
fi
