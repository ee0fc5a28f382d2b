# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes where javac and surefire see them, and makes R and target/resources.ap_
# with Debian's aapt from src/main/res and the AARs' res.
set -e
cd target
res=() packages=com.evrivel.app
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=${aar%.aar}
    classes=classes
    [[ $aar == aar/test/* ]] && classes=test-classes
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $classes
    done
    if [ -d "$dir/res" ] && [[ $classes == classes ]]; then
        res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
# aapt1 reads what these AARs wrote for aapt2 once it is rewritten.
grep -rlE '<id name=|<attr format="[^"]*" name="android:|"@id/' aar/main/*/res --include=*.xml | xargs -r sed -i -E \
    -e 's/<id name=/<item type="id" name=/' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/"@id\//"@+id\//g'
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -J generated-sources/r -F resources.ap_ --extra-packages "$packages"
