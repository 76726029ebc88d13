#!/usr/bin/env python3
"""Rewrites build/excluded.txt: the source files that do not compile yet, found by compiling
src/main/java and stubs/ with javac (no implicit sources) and leaving out the failing files
until the rest compiles; then the same for src/test/java against what compiled.
The build (pom.xml, antrun) copies every other file into target/build-src and target/build-test.
Run from the project root after `mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`."""
import os, re, shutil, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs"]
# The first commit's R pieces: superseded by the R that aapt makes from src/main/res.
ALWAYS = ["com/ralrilia/chat/R.java", "com/cx/ralrilia/R.java"] + \
    ["com/ralrilia/chat/R$%s.java" % t for t in
     "anim attr bool color dimen drawable layout menu string style styleable".split()]
HEADER = "# Left out of the build (see README). Written by build/update-excluded.py; paths relative to a source root.\n"


def sources(roots=ROOTS):
    for root in roots:
        for d, _, files in os.walk(root):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), root)
                if f.endswith(".java") and rel not in ALWAYS:
                    yield root, rel


def main():
    cp = open("target/cp.txt").read().strip() + ":/usr/share/java/jspeex.jar"
    work = tempfile.mkdtemp()
    rdir = os.path.join(work, "r")
    os.makedirs(rdir)
    subprocess.run(["aapt", "package", "-f", "-m", "-J", rdir, "-M", "src/main/AndroidManifest.xml",
                    "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk"], check=True)
    rfiles = [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs]
    out = set()
    main_files = fixed_point({os.path.join(root, rel): rel for root, rel in sources()}, rfiles, cp, work, "classes", out)
    test_files = fixed_point({os.path.join(root, rel): rel for root, rel in sources(["src/test/java"])}, [],
                             cp + ":" + os.path.join(work, "classes"), work, "test-classes", out)
    with open("build/excluded.txt", "w") as f:
        f.write(HEADER + "".join(p + "\n" for p in ALWAYS + sorted(out)))
    print("%d files compile, %d tests compile, %d left out" % (len(main_files), len(test_files), len(out)))


def fixed_point(files, rfiles, cp, work, classes, out):
    while True:
        shutil.rmtree(os.path.join(work, classes), ignore_errors=True)  # javac may write some classes before an error
        args = ["javac", "-d", os.path.join(work, classes), "-cp", cp, "-sourcepath", work, "-implicit:none",
                "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "--release", "17"]
        listing = os.path.join(work, "files")
        with open(listing, "w") as f:
            f.write("\n".join('"%s"' % p for p in sorted(files) + rfiles))
        r = subprocess.run(args + ["@" + listing], capture_output=True, text=True)
        bad = {m for m in re.findall(r"^(\S+?\.java):\d+: error", r.stderr, re.M)} & set(files)
        if r.returncode == 0:
            break
        if not bad:
            sys.exit(r.stderr[-3000:])
        for b in bad:
            out.add(files.pop(b))
        print("left out %d, %d compile so far" % (len(out), len(files)), file=sys.stderr)
    return files


if __name__ == "__main__":
    main()
