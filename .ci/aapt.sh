#!/usr/bin/env bash
# Build step (generate-sources): unzips each AAR that maven-dependency-plugin copied into
# target/aar, puts its classes into target/classes and runs aapt over the app's resources and
# the AARs' resources, making com.wmw.c.R (target/generated-sources/r) and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/aar-x
res_args=()
for aar in target/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=target/aar-x/$name
	if [ ! -f "$dir/.done" ]; then
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
		touch "$dir/.done"
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
	fi
done
# written aside and moved in, so that a build running at the same time never reads half a file
tmp=$(mktemp -d target/aapt.XXXXXX)
aapt package -f -m --auto-add-overlay \
	--extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$tmp" -F "$tmp/resources.ap_"
for f in $(cd "$tmp" && find . -name R.java); do
	mkdir -p "target/generated-sources/r/$(dirname "$f")"
	mv "$tmp/$f" "target/generated-sources/r/$f"
done
mv "$tmp/resources.ap_" target/resources.ap_
rm -rf "$tmp"
