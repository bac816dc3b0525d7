#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, runs Debian's aapt
# over the app's and the AARs' resources, writes R for every package the code reads R from (and R2 where
# ButterKnife's library-module copy is used), and the test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=()
PKGS=()
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  # test-only AARs (Robolectric's androidx.test) go on the test class path alone
  case $n in androidx.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  [ $out = $T/classes ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
# classes that stubs/ replaces (see README): the AARs' copies stay out of the class path
rm -f $T/classes/cn/pedant/SweetAlert/SweetAlertDialog*.class $T/classes/fm/jiecao/jcvideoplayer_lib/JCMediaManager*.class
# the packages whose R (and R2) the app's code imports or names
APP_R="com.rv.home com.fenvolia.wrapper com.fendelia.rv com.fendelia.discovery com.base.utils com.base.resource
 com.example.component_utils com.frame.rv com.rv.camp com.rv.component.dialog com.rv.im com.rv.member
 com.rv.plugin.calendar com.rv.plugin.search com.rv.points com.rv.rvmine com.rv.share com.rv.tourism
 com.rv.poster.plugin com.rv.version com.valnotec.carpurchase com.valnotec.coupon com.valnotec.invoice
 com.valnotec.video com.valnotec.wallet"
APP_R2="com.fendelia.discovery com.fenvolia.wrapper com.rv.camp com.rv.home com.rv.rvmine com.rv.tourism
 com.valnotec.carpurchase com.valnotec.coupon com.valnotec.invoice com.valnotec.video com.valnotec.wallet
 com.rv.share com.rv.points com.rv.poster.plugin com.rv.plugin.calendar"
PKGS+=($APP_R)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$EXTRA"
# aapt also writes Manifest.java (the declared permission) into each package: the sources hold
# com.fendelia.rv.Manifest, the one copy that is built
find $T/generated-sources/r -name Manifest.java -delete
for p in $APP_R2; do
  f=$T/generated-sources/r/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$f/R.java" > "$f/R2.java"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.meldavik.chwapp
PROPS
