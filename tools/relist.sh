# usage: bash tools/relist.sh [scratch]  (run in the repo root) — compiles, moving files with errors onto
# left-out-sources.txt until the build succeeds. With "scratch" it first empties the list (so it can shrink).
LOG=${LOG:-/tmp/relist-$$}
[ "$1" = scratch ] && { head -1 left-out-sources.txt > $LOG.h; cp $LOG.h left-out-sources.txt; }
for i in 1 2 3 4 5 6 7 8 9 10; do
  mvn -B -o compile > $LOG.$i.log 2>&1
  if grep -q 'BUILD SUCCESS' $LOG.$i.log; then echo "iter $i success"; exit 0; fi
  python3 "$(dirname "$0")/left-out.py" $LOG.$i.log
  n=$(grep -c '^\[ERROR\] /' $LOG.$i.log); [ "$n" = 0 ] && { echo "iter $i non-kotlin failure, see $LOG.$i.log"; exit 1; }
done
